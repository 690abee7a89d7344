/*
 * Desaturates to 60%, raises contrast to 1.15, then adds a small green-cyan offset.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 纪实：低饱和、高对比、暗部微绿 */
public class RecordsFilter extends MagicFilter {

    public RecordsFilter(Resources resources) {
        super("c = con(sat(c, 0.6), 1.15) + vec3(0.0, 0.02, 0.01);");
    }
}
