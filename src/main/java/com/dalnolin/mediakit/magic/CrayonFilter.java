/*
 * Quantizes boosted colors to steps of 1/6 per channel and darkens them along edges with
 * edge(3.0).
 */
package com.dalnolin.mediakit.magic;

import android.content.res.Resources;

/** 蜡笔：色块平涂加描边 */
public class CrayonFilter extends MagicFilter {

    public CrayonFilter(Resources resources) {
        super("c = floor(sat(c, 1.2) * 6.0 + 0.5) / 6.0 * (1.0 - edge(3.0));");
    }
}
