/*
 * Rotates the previous and next clips like two faces of a cube.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 立方体：两段像立方体的两个面一样转过 */
public class CubeTransition extends TransitionFilter {

    /**
     * Clamping progress keeps the divisions by e and x away from zero at the ends. Columns left of
     * e show the previous clip, shaded darker as progress grows, and the rest show the next clip,
     * brightened from half. At progress 0.5, p.x 0.25 maps to q.x 0.5. Samples outside the range
     * become black.
     */
    public CubeTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float x = clamp(progress, 0.001, 0.999);\n"
                + "    float e = 1.0 - x;\n"
                + "    if (p.x < e) {\n"
                + "        vec2 q = vec2(p.x / e, 0.5 + (p.y - 0.5) / (1.0 - 0.2 * x * (1.0 - p.x / e)));\n"
                + "        return inside(q) ? getFrom(q) * (1.0 - 0.5 * x) : vec4(0.0, 0.0, 0.0, 1.0);\n"
                + "    }\n"
                + "    vec2 q = vec2((p.x - e) / x, 0.5 + (p.y - 0.5) / (1.0 - 0.2 * e * (p.x - e) / x));\n"
                + "    return inside(q) ? getTo(q) * (0.5 + 0.5 * x) : vec4(0.0, 0.0, 0.0, 1.0);\n"
                + "}");
    }
}
