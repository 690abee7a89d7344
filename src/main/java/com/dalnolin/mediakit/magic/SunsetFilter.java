/*
 * Hands MagicFilter one GLSL statement: con on c with 1.1, then gains favouring red over blue.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 日落：橙红、加深对比 */
public class SunsetFilter extends MagicFilter {

    public SunsetFilter(Resources resources) {
        super("c = con(c, 1.1) * vec3(1.15, 0.95, 0.75);");
    }
}
