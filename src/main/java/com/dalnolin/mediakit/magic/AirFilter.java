/*
 * Lowers contrast, lifts by 0.06, desaturates slightly, then tints toward blue.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 空气：提亮暗部、低对比、微冷 */
public class AirFilter extends MagicFilter {

    public AirFilter(Resources resources) {
        super("c = sat(con(c, 0.85) + 0.06, 0.85) * vec3(0.98, 1.0, 1.04);");
    }
}
