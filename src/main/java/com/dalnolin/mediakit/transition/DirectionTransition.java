/*
 * Pushes the previous clip out to the left as the next clip enters from the right.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 推移：后一段从右边把前一段推出去 */
public class DirectionTransition extends TransitionFilter {

    /**
     * At progress 0.3, p.x 0.8 gives q.x 1.1, so that pixel samples the next clip at x 0.1.
     */
    public DirectionTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    vec2 q = p + vec2(progress, 0.0);\n"
                + "    return q.x < 1.0 ? getFrom(q) : getTo(q - vec2(1.0, 0.0));\n"
                + "}");
    }
}
