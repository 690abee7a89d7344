/*
 * Hands MagicFilter one GLSL statement mapping c to 1 − (1 − c)^1.6, so c = 0.5 becomes about
 * 0.67.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 美白：提亮中间调 */
public class WhiteningFilter extends MagicFilter {

    public WhiteningFilter(Resources resources) {
        super("c = 1.0 - pow(1.0 - c, vec3(1.6));");
    }
}
