package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 向右擦除 */
public class WipeRightTransition extends TransitionFilter {

    public WipeRightTransition(Resources resources) {
        // The next clip fills the columns left of progress, so it covers the frame as progress
        // reaches 1.
        super("vec4 transition(vec2 p) {\n"
                + "    return p.x < progress ? getTo(p) : getFrom(p);\n"
                + "}");
    }
}
