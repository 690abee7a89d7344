/*
 * Brightens by 8%, boosts saturation to 1.15, then warms by lifting red and cutting blue.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 晴天：明亮、暖、鲜艳 */
public class SunnyFilter extends MagicFilter {

    public SunnyFilter(Resources resources) {
        super("c = sat(c * 1.08, 1.15) * vec3(1.05, 1.02, 0.94);");
    }
}
