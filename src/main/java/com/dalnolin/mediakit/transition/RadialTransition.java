/*
 * Wipes from the previous clip to the next clip like a clock hand sweeping around the centre.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 径向擦除：像钟表指针一样扫过 */
public class RadialTransition extends TransitionFilter {

    /**
     * a maps each pixel's angle around the centre into about 0..1. The threshold runs from -0.05
     * to 1.05, beyond the ±0.02 soft edge, so both ends are pure.
     */
    public RadialTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    vec2 d = p - 0.5;\n"
                + "    float a = atan(d.x, d.y) / 6.2832 + 0.5;\n"
                + "    return mix(getFrom(p), getTo(p), smoothstep(a - 0.02, a + 0.02, progress * 1.1 - 0.05));\n"
                + "}");
    }
}
