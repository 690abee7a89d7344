/*
 * Converts to gray by luma, then raises contrast to 1.25.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 墨水：高对比黑白 */
public class InkwellFilter extends MagicFilter {

    public InkwellFilter(Resources resources) {
        super("c = con(vec3(luma(c)), 1.25);");
    }
}
