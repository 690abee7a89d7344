/*
 * Desaturates to 55%, yellows by cutting blue, darkens by 0.9, then lifts by 0.08, so black
 * becomes 0.08.
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 怀旧：泛黄、褪色 */
public class NostalgiaFilter extends MagicFilter {

    public NostalgiaFilter(Resources resources) {
        super("c = sat(c, 0.55) * vec3(1.05, 1.0, 0.82) * 0.9 + 0.08;");
    }
}
