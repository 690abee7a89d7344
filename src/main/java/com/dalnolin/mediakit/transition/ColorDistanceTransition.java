/*
 * Switches pixels whose two clips have similar colours earlier than pixels that differ.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 色差：两段颜色越接近的像素越早切换 */
public class ColorDistanceTransition extends TransitionFilter {

    /**
     * smoothstep is 0 at progress 0 because d is non-negative. With d at most about 1,
     * progress*1.2 reaches d+0.2 by the end, so every pixel finishes on the next clip.
     */
    public ColorDistanceTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    vec4 a = getFrom(p);\n"
                + "    vec4 b = getTo(p);\n"
                + "    float d = distance(a.rgb, b.rgb) / 1.732;\n"
                + "    return mix(a, b, smoothstep(d, d + 0.2, progress * 1.2));\n"
                + "}");
    }
}
