/*
 * Raises contrast to 1.08, then raises saturation to 1.1.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 理想：轻微增强对比和饱和 */
public class IdealFilter extends MagicFilter {

    public IdealFilter(Resources resources) {
        super("c = sat(con(c, 1.08), 1.1);");
    }
}
