/*
 * Blends the red, green and blue channels to the next clip at staggered times.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 色相位：红、绿、蓝通道先后切换 */
public class ColorPhaseTransition extends TransitionFilter {

    /**
     * At progress 0.5 the red weight is about 0.93, green 0.5 and blue about 0.07. Alpha blends
     * over the full 0..1 range.
     */
    public ColorPhaseTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    return mix(getFrom(p), getTo(p), smoothstep(vec4(0.0, 0.2, 0.4, 0.0), vec4(0.6, 0.8, 1.0, 1.0), vec4(progress)));\n"
                + "}");
    }
}
