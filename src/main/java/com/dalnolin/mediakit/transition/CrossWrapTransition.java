/*
 * Slides the previous clip sideways and the next clip vertically with wrap-around, cross-fading
 * midway.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 交叉卷绕：前一段横向卷走，后一段纵向卷入 */
public class CrossWrapTransition extends TransitionFilter {

    /**
     * fract wraps coordinates so shifted samples stay inside the texture. The next clip's offset
     * s-1 runs from -1 to 0, which lands it unshifted at progress 1.
     */
    public CrossWrapTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float s = progress * progress;\n"
                + "    vec4 a = getFrom(fract(p + vec2(s, 0.0)));\n"
                + "    vec4 b = getTo(fract(p + vec2(0.0, s - 1.0)));\n"
                + "    return mix(a, b, smoothstep(0.3, 0.7, progress));\n"
                + "}");
    }
}
