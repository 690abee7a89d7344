/*
 * Cross-fades linearly while rows sway horizontally in a wave.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 梦幻：水波般摇晃中淡化 */
public class DreamyTransition extends TransitionFilter {

    /**
     * The sway amplitude is 0.03 times sin(progress*3.1416), which is zero at both ends, so the
     * first and last frames are undistorted.
     */
    public DreamyTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    vec2 q = p + vec2(sin(p.y * 15.0 + progress * 10.0) * 0.03 * sin(progress * 3.1416), 0.0);\n"
                + "    return mix(getFrom(q), getTo(q), progress);\n"
                + "}");
    }
}
