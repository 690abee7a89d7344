/*
 * Hands MagicFilter one GLSL statement: a 0.9 power curve on c, then warm per-channel gains and
 * small offsets.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 日出：金色、明亮 */
public class SunraiseFilter extends MagicFilter {

    public SunraiseFilter(Resources resources) {
        super("c = pow(c, vec3(0.9)) * vec3(1.1, 1.03, 0.85) + vec3(0.03, 0.02, 0.0);");
    }
}
