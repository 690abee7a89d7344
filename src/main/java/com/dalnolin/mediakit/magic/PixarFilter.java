/*
 * Boosts saturation to 1.35, clamps negatives, then brightens midtones with a 0.92 power.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 皮克斯：鲜艳明亮的动画色 */
public class PixarFilter extends MagicFilter {

    public PixarFilter(Resources resources) {
        super("c = pow(max(sat(c, 1.35), 0.0), vec3(0.92));");
    }
}
