/*
 * Desaturates to 90%, then mixes in 12% of a pale pink-violet.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 芬芳：淡紫粉的薄雾 */
public class FragrantFilter extends MagicFilter {

    public FragrantFilter(Resources resources) {
        super("c = mix(sat(c, 0.9), vec3(0.95, 0.8, 0.95), 0.12);");
    }
}
