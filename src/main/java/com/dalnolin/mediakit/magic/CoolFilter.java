/*
 * Scales red to 0.9 and blue to 1.12, leaving green unchanged.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 冷色：偏蓝 */
public class CoolFilter extends MagicFilter {

    public CoolFilter(Resources resources) {
        super("c = c * vec3(0.9, 1.0, 1.12);");
    }
}
