/*
 * Shrinks both clips, slides them apart, swaps which one is on top, then brings them back.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 交换：两段缩小左右分开，交换前后位置后合回 */
public class SwapTransition extends TransitionFilter {

    /**
     * k falls to 0.6 at the midpoint while the copies move 0.3 left and right. Before progress 0.5
     * the previous clip wins where the copies overlap; after it, the next clip does. Pixels
     * covered by neither copy are black.
     */
    public SwapTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float s = sin(progress * 3.1416);\n"
                + "    float k = 1.0 - 0.4 * s;\n"
                + "    vec2 a = (p - vec2(0.5 - 0.3 * s, 0.5)) / k + 0.5;\n"
                + "    vec2 b = (p - vec2(0.5 + 0.3 * s, 0.5)) / k + 0.5;\n"
                + "    vec4 bg = vec4(0.0, 0.0, 0.0, 1.0);\n"
                + "    vec4 fa = inside(a) ? getFrom(a) : bg;\n"
                + "    vec4 fb = inside(b) ? getTo(b) : bg;\n"
                + "    if (progress < 0.5) return inside(a) ? fa : fb;\n"
                + "    return inside(b) ? fb : fa;\n"
                + "}");
    }
}
