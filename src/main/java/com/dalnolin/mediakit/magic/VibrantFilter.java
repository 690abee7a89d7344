/*
 * Hands MagicFilter one GLSL statement that nests con at 1.12 inside sat at 1.4.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 鲜艳：高饱和、加对比 */
public class VibrantFilter extends MagicFilter {

    public VibrantFilter(Resources resources) {
        super("c = sat(con(c, 1.12), 1.4);");
    }
}
