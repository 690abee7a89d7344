/*
 * Mixes 12% toward pink, then brightens with a 0.9 power, so a channel at 0.5 becomes about 0.54.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 樱花：粉嫩、提亮 */
public class SakuraFilter extends MagicFilter {

    public SakuraFilter(Resources resources) {
        super("c = mix(c, vec3(1.0, 0.8, 0.86), 0.12);\n"
                + "c = pow(c, vec3(0.9));");
    }
}
