/*
 * Draws dark lines where edge(4.0) is strong on near-white paper, with luma shading only 0.9..1.0.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 素描：白纸上的深色线条 */
public class SketchFilter extends MagicFilter {

    public SketchFilter(Resources resources) {
        super("c = vec3(1.0 - edge(4.0)) * (0.9 + 0.1 * luma(c));");
    }
}
