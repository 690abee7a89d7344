/*
 * Adds a tint that follows luma, green-blue in shadows and warm in highlights, then raises
 * contrast to 1.1.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 情绪：暗部青、亮部暖的分离色调 */
public class EmotionFilter extends MagicFilter {

    public EmotionFilter(Resources resources) {
        super("c = con(c + mix(vec3(-0.05, 0.02, 0.06), vec3(0.06, 0.02, -0.05), luma(c)), 1.1);");
    }
}
