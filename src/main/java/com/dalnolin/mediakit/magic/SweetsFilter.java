/*
 * Hands MagicFilter one GLSL statement: sat on c with 1.2, then red and blue gains and small red
 * and blue offsets.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 糖果：粉嫩鲜甜 */
public class SweetsFilter extends MagicFilter {

    public SweetsFilter(Resources resources) {
        super("c = sat(c, 1.2) * vec3(1.06, 0.95, 1.04) + vec3(0.04, 0.0, 0.03);");
    }
}
