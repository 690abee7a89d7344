/*
 * Hands MagicFilter one GLSL statement that scales red by 1.1 and blue by 0.88 and leaves green
 * unchanged.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 暖色：偏橙 */
public class WarmFilter extends MagicFilter {

    public WarmFilter(Resources resources) {
        super("c = c * vec3(1.1, 1.0, 0.88);");
    }
}
