/*
 * Desaturates to 70%, tints toward blue over red, then lowers contrast to 0.9.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 宁静：降饱和、偏冷、柔和 */
public class CalmFilter extends MagicFilter {

    public CalmFilter(Resources resources) {
        super("c = con(sat(c, 0.7) * vec3(0.95, 1.0, 1.05), 0.9);");
    }
}
