/*
 * Zooms into the previous clip, cuts to the next at the midpoint, then zooms back out.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 简单缩放：推近前一段，在中间切到后一段再拉远 */
public class SimpleZoomTransition extends TransitionFilter {

    /**
     * The scale 1+2s peaks at 3 when progress is 0.5, where q covers only the centre third, from
     * about 0.333 to 0.667.
     */
    public SimpleZoomTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float s = min(progress, 1.0 - progress) * 2.0;\n"
                + "    vec2 q = 0.5 + (p - 0.5) / (1.0 + s * 2.0);\n"
                + "    return progress < 0.5 ? getFrom(q) : getTo(q);\n"
                + "}");
    }
}
