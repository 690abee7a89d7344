package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 百叶窗：横条自上而下依次打开 */
public class WindowSliceTransition extends TransitionFilter {

    public WindowSliceTransition(Resources resources) {
        // There are ten strips. Rows with smaller p.y lag by up to 0.3 of progress. The 1.3 factor
        // makes t reach 1 for every row at progress 1 (1.3 - 0.3 = 1.0).
        super("vec4 transition(vec2 p) {\n"
                + "    float t = smoothstep(0.0, 1.0, progress * 1.3 - (1.0 - p.y) * 0.3);\n"
                + "    return fract(p.y * 10.0) < t ? getTo(p) : getFrom(p);\n"
                + "}");
    }
}
