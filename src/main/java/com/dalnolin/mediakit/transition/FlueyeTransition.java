/*
 * Bulges the centre like a fisheye lens while switching clips.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 鱼眼：中间鼓起时切换 */
public class FlueyeTransition extends TransitionFilter {

    /**
     * At progress 0, s is 0, so pow returns 1 and q equals p. At the midpoint, a pixel 0.25 from
     * the centre samples about 0.125 from it, which magnifies the centre. The 0.001 keeps pow's
     * base above zero at the centre.
     */
    public FlueyeTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float s = sin(progress * 3.1416);\n"
                + "    vec2 d = p - 0.5;\n"
                + "    vec2 q = 0.5 + d * pow(length(d) * 2.0 + 0.001, s);\n"
                + "    return mix(getFrom(q), getTo(q), smoothstep(0.4, 0.6, progress));\n"
                + "}");
    }
}
