/*
 * Fragment-shader transition in which the next clip drops in from the top and bounces.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 弹跳：后一段从上方落下并弹跳 */
public class BounceTransition extends TransitionFilter {

    /**
     * y starts at 1 and decays to 0. At progress 0, q.y is negative for every p.y below 1, so the
     * previous clip shows; at progress 1, q equals p and only the next clip shows.
     */
    public BounceTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float y = abs(cos(progress * 7.854)) * (1.0 - progress) * (1.0 - progress);\n"
                + "    vec2 q = p - vec2(0.0, y);\n"
                + "    return q.y < 0.0 ? getFrom(p) : getTo(q);\n"
                + "}");
    }
}
