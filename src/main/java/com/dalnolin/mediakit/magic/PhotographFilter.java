/*
 * Raises contrast to 1.1, then maps 0..1 onto 0.06 up to a warm off-white, lifting blacks and
 * lowering whites.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 胶片：黑位抬起、白位压低、暖高光 */
public class PhotographFilter extends MagicFilter {

    public PhotographFilter(Resources resources) {
        super("c = mix(vec3(0.06), vec3(0.97, 0.95, 0.9), con(c, 1.1));");
    }
}
