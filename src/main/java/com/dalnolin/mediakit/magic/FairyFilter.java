/*
 * Blends 35% toward the brightening curve 1 - (1 - c)², then tints toward blue with slightly less
 * green.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 童话：柔光、淡紫 */
public class FairyFilter extends MagicFilter {

    public FairyFilter(Resources resources) {
        super("c = mix(c, 1.0 - (1.0 - c) * (1.0 - c), 0.35) * vec3(1.0, 0.97, 1.05);");
    }
}
