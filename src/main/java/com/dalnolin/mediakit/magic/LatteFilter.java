/*
 * Desaturates to 75%, warms red, cuts blue and lifts red and green slightly.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 拿铁：奶咖色、暖、淡 */
public class LatteFilter extends MagicFilter {

    public LatteFilter(Resources resources) {
        super("c = sat(c, 0.75) * vec3(1.06, 1.0, 0.88) + vec3(0.05, 0.03, 0.0);");
    }
}
