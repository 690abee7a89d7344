/*
 * Flips grid cells to the next clip in random order.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 马赛克：方块按随机顺序逐个翻成后一段 */
public class MosaicTransition extends TransitionFilter {

    /**
     * The grid has 10 rows and 10*ratio columns, so cells stay roughly square. Each cell gets a
     * random threshold r in [0,1) and switches once progress passes it.
     */
    public MosaicTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float r = rand(floor(p * vec2(10.0 * ratio, 10.0)));\n"
                + "    return progress > r ? getTo(p) : getFrom(p);\n"
                + "}");
    }
}
