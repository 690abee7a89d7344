/*
 * Fades to black and then fades up into the next clip.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 经黑场淡出淡入 */
public class FadeColorTransition extends TransitionFilter {

    /**
     * At progress 0.25 the previous clip is half black. At 0.75 the next clip is half up from
     * black.
     */
    public FadeColorTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    vec4 k = vec4(0.0, 0.0, 0.0, 1.0);\n"
                + "    return progress < 0.5 ? mix(getFrom(p), k, progress * 2.0) : mix(k, getTo(p), progress * 2.0 - 1.0);\n"
                + "}");
    }
}
