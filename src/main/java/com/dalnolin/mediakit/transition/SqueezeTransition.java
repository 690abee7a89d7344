/*
 * Squeezes the previous clip horizontally toward the centre, revealing the next clip at the sides.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 挤压：前一段向中间横向挤扁，露出后一段 */
public class SqueezeTransition extends TransitionFilter {

    /**
     * At progress 0.5, p.x 0.75 maps to x 1.0, the squeezed image's edge. max keeps the divisor
     * positive at progress 1. Columns outside 0..1 show the next clip.
     */
    public SqueezeTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float x = (p.x - 0.5) / max(1.0 - progress, 0.001) + 0.5;\n"
                + "    return x >= 0.0 && x <= 1.0 ? mix(getFrom(vec2(x, p.y)), getTo(p), progress) : getTo(p);\n"
                + "}");
    }
}
