/*
 * Splits the picture into left and right copies that separate and rejoin, while the clips blend at
 * different rates in each half.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 立体镜：画面分成左右两幅（左前一段、右后一段）再合回 */
public class StereoViewerTransition extends TransitionFilter {

    /**
     * s peaks at 0.5, where each half is scaled by 2 and shifted by 0.25. The left half blends by
     * progress squared and the right half by its square root. At progress 0.25 that gives 0.0625
     * and 0.5. Areas outside a copy are black.
     */
    public StereoViewerTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float s = sin(progress * 3.1416) * 0.5;\n"
                + "    bool left = p.x < 0.5;\n"
                + "    vec2 q = (p - vec2(left ? 0.5 - s * 0.5 : 0.5 + s * 0.5, 0.5)) / (1.0 - s) + 0.5;\n"
                + "    if (!inside(q)) return vec4(0.0, 0.0, 0.0, 1.0);\n"
                + "    return mix(getFrom(q), getTo(q), left ? progress * progress : sqrt(progress));\n"
                + "}");
    }
}
