/*
 * Cross-fades while the previous clip zooms in and the next clip zooms back out.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 交叉缩放：前一段放大、后一段从大缩回，同时淡化 */
public class CrossZoomTransition extends TransitionFilter {

    /**
     * At t=1 the previous clip's coordinates are halved, a 2x zoom, while the next clip's divisor
     * 2-t falls to 1, which means no zoom.
     */
    public CrossZoomTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float t = smoothstep(0.0, 1.0, progress);\n"
                + "    vec2 d = p - 0.5;\n"
                + "    return mix(getFrom(0.5 + d / (1.0 + t)), getTo(0.5 + d / (2.0 - t)), t);\n"
                + "}");
    }
}
