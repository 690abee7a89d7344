/*
 * Warms red, trims green, adds red and blue offsets, then desaturates to 90%.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 浪漫：玫瑰暖调、柔和 */
public class RomanceFilter extends MagicFilter {

    public RomanceFilter(Resources resources) {
        super("c = sat(c * vec3(1.08, 0.96, 1.0) + vec3(0.04, 0.0, 0.03), 0.9);");
    }
}
