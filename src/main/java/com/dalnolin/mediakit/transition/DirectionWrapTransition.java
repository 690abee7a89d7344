/*
 * Sweeps a wavy diagonal edge across the frame, distorting pixels near it.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 斜向扭曲擦除：波浪形的斜边扫过，边缘处画面被拉扯 */
public class DirectionWrapTransition extends TransitionFilter {

    /**
     * The threshold runs from -0.2 to 1.2, past both the edge range and its ±0.1 softening, so the
     * ends are pure. The offset m*(1-m)*0.2 peaks at 0.05 where m is 0.5, so only pixels near the
     * edge are displaced.
     */
    public DirectionWrapTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float e = (p.x + p.y) * 0.5 + 0.03 * sin(p.y * 25.0);\n"
                + "    float m = smoothstep(e - 0.1, e + 0.1, progress * 1.4 - 0.2);\n"
                + "    vec2 q = p + m * (1.0 - m) * 0.2;\n"
                + "    return mix(getFrom(q), getTo(q), m);\n"
                + "}");
    }
}
