/*
 * Cross-fades while ripples spread from the centre.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 涟漪：从中心扩散的水纹中淡化 */
public class RippleTransition extends TransitionFilter {

    /**
     * Ripple amplitude 0.02*sin(progress*3.1416) is zero at both ends. Adding 0.0001 avoids
     * normalising a zero vector at the exact centre.
     */
    public RippleTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    vec2 d = p - 0.5;\n"
                + "    vec2 q = p + normalize(d + 0.0001) * sin(length(d) * 60.0 - progress * 30.0) * 0.02 * sin(progress * 3.1416);\n"
                + "    return mix(getFrom(q), getTo(q), progress);\n"
                + "}");
    }
}
