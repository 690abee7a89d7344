/*
 * Pixelates with blocks that grow toward the midpoint, switching clips there.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 像素化：像素块先变大再变小，中间切换 */
public class PixelizeTransition extends TransitionFilter {

    /**
     * s rises from 0 to 1 at the midpoint and falls back. The grid shrinks from 120 cells per unit
     * height to 10, scaled by ratio across. Below s 0.02 quantisation is skipped, so the first and
     * last frames are sharp.
     */
    public PixelizeTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float s = min(progress, 1.0 - progress) * 2.0;\n"
                + "    vec2 g = vec2(ratio, 1.0) * mix(120.0, 10.0, s);\n"
                + "    vec2 q = s < 0.02 ? p : (floor(p * g) + 0.5) / g;\n"
                + "    return progress < 0.5 ? getFrom(q) : getTo(q);\n"
                + "}");
    }
}
