/*
 * Blends 75% toward sepia-tinted luma, darkens the edges with vig(0.5), then adds 0.03.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 古董：褐色旧照、暗角 */
public class AntiqueFilter extends MagicFilter {

    public AntiqueFilter(Resources resources) {
        super("c = mix(c, luma(c) * vec3(1.07, 0.88, 0.64), 0.75) * vig(0.5) + 0.03;");
    }
}
