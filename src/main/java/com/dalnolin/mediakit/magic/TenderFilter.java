/*
 * Hands MagicFilter one GLSL statement: con on c with 0.88, slight channel gains, then 0.05 added
 * to every channel.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 温柔：淡粉、低对比 */
public class TenderFilter extends MagicFilter {

    public TenderFilter(Resources resources) {
        super("c = con(c, 0.88) * vec3(1.03, 0.99, 1.0) + 0.05;");
    }
}
