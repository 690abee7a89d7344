package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 水滴：一圈水波从中心扩开，圈内是后一段 */
public class WaterDropTransition extends TransitionFilter {

    public WaterDropTransition(Resources resources) {
        // The front grows from 0 to just past half the frame's aspect-scaled diagonal. At progress
        // 1 every pixel is inside it and shows the next clip.
        super("vec4 transition(vec2 p) {\n"
                + "    vec2 d = (p - 0.5) * vec2(ratio, 1.0);\n"
                + "    float r = length(d);\n"
                + "    float front = progress * (length(vec2(ratio, 1.0)) * 0.5 + 0.01);\n"
                + "    vec2 q = p + normalize(d + 0.0001) * 0.03 * sin(r * 40.0) * exp(-abs(r - front) * 12.0) * sin(progress * 3.1416);\n"
                + "    return r < front ? getTo(q) : getFrom(q);\n"
                + "}");
    }
}
