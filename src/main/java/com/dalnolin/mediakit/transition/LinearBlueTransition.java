/*
 * Cross-fades while applying a horizontal blur that is strongest midway.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 线性模糊：横向动感模糊中淡化 */
public class LinearBlueTransition extends TransitionFilter {

    /**
     * Nine samples are spaced s apart and averaged. s peaks at 0.03, so at the midpoint the taps
     * span ±0.12 of the width. At both ends s is 0 and all taps coincide.
     */
    public LinearBlueTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float s = sin(progress * 3.1416) * 0.03;\n"
                + "    vec4 c = vec4(0.0);\n"
                + "    for (int i = -4; i <= 4; i++) {\n"
                + "        vec2 q = p + vec2(float(i) * s, 0.0);\n"
                + "        c += mix(getFrom(q), getTo(q), progress);\n"
                + "    }\n"
                + "    return c / 9.0;\n"
                + "}");
    }
}
