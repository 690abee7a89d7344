/*
 * Glitch transition that shifts horizontal bands and separates colour channels while cross-fading.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 故障：横条错位和 RGB 分离中切换 */
public class GlitchMemoriesTransition extends TransitionFilter {

    /**
     * n is a random value per band, one of 20 horizontal bands, and it changes in 12 steps over
     * progress. The shift o scales with s, which is zero at both ends. Green uses o, red uses
     * twice o and blue uses minus o, which splits the channels apart.
     */
    public GlitchMemoriesTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float s = sin(progress * 3.1416);\n"
                + "    float n = rand(vec2(floor(p.y * 20.0), floor(progress * 12.0)));\n"
                + "    vec2 o = vec2((n - 0.5) * 0.1 * s, 0.0);\n"
                + "    vec4 c = mix(getFrom(p + o), getTo(p + o), progress);\n"
                + "    c.r = mix(getFrom(p + o * 2.0), getTo(p + o * 2.0), progress).r;\n"
                + "    c.b = mix(getFrom(p - o), getTo(p - o), progress).b;\n"
                + "    return c;\n"
                + "}");
    }
}
