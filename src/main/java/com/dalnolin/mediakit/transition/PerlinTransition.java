/*
 * Dissolves between clips along a smooth cloudy noise pattern.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 噪声溶解：按平滑噪声的云状图案溶解 */
public class PerlinTransition extends TransitionFilter {

    /**
     * noise interpolates random values at the corners of an 8x8 grid with a smoothed fraction, so
     * cells join without seams. The threshold runs from -0.1 to 1.1. Because noise lies in [0,1),
     * every pixel is fully the previous clip at progress 0 and the next clip at progress 1.
     */
    public PerlinTransition(Resources resources) {
        super("float noise(vec2 x) {\n"
                + "    vec2 i = floor(x);\n"
                + "    vec2 f = fract(x);\n"
                + "    f = f * f * (3.0 - 2.0 * f);\n"
                + "    return mix(mix(rand(i), rand(i + vec2(1.0, 0.0)), f.x), mix(rand(i + vec2(0.0, 1.0)), rand(i + 1.0), f.x), f.y);\n"
                + "}\n"
                + "vec4 transition(vec2 p) {\n"
                + "    float n = noise(p * 8.0);\n"
                + "    return mix(getFrom(p), getTo(p), smoothstep(n - 0.1, n + 0.1, progress * 1.2 - 0.1));\n"
                + "}");
    }
}
