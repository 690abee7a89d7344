/*
 * Peels the previous clip back along the diagonal toward the next clip, showing a pale reflected
 * back side near the fold.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 翻页：前一段从右上角翻起，背面是镜像的灰色页 */
public class InvertedPageCurlTransition extends TransitionFilter {

    /**
     * t runs from 0 to about 1.414 along the diagonal, and the fold f moves from 1.5 to -0.3. At
     * progress 1, t > f everywhere and the shade factor clamps to 1, so the next clip shows fully.
     * Pixels in the 0.2 just past the fold are darkened down to 0.6.
     */
    public InvertedPageCurlTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    vec2 n = vec2(0.7071);\n"
                + "    float f = mix(1.5, -0.3, progress);\n"
                + "    float t = dot(p, n);\n"
                + "    if (t > f) return getTo(p) * mix(0.6, 1.0, clamp((t - f) * 5.0, 0.0, 1.0));\n"
                + "    vec2 s = p + n * 2.0 * (f - t);\n"
                + "    if (f - t < 0.25 && inside(s)) return vec4(mix(getFrom(s).rgb, vec3(0.9), 0.6), 1.0);\n"
                + "    return getFrom(p);\n"
                + "}");
    }
}
