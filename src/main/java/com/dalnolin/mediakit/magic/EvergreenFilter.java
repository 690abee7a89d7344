/*
 * Boosts green by 8%, trims red and blue, then raises saturation to 1.1.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 常青：绿色更浓 */
public class EvergreenFilter extends MagicFilter {

    public EvergreenFilter(Resources resources) {
        super("c = sat(c * vec3(0.94, 1.08, 0.96), 1.1);");
    }
}
