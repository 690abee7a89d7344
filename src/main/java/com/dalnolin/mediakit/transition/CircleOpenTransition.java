/*
 * Reveals the next clip inside a circle that grows from the centre.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 圆形展开：后一段从中心的圆里扩开 */
public class CircleOpenTransition extends TransitionFilter {

    /**
     * Multiplying by vec2(ratio, 1.0) keeps the circle round on non-square frames. At progress 0,
     * r is 0, so smoothstep yields 1 everywhere off-centre and the previous clip shows.
     */
    public CircleOpenTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float r = progress * (length(vec2(ratio, 1.0)) * 0.5 + 0.05);\n"
                + "    float d = length((p - 0.5) * vec2(ratio, 1.0));\n"
                + "    return mix(getTo(p), getFrom(p), smoothstep(r - 0.05, r, d));\n"
                + "}");
    }
}
