/*
 * Cross-fades two clips while a mirrored wave warps both samples.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 蝶翼波：左右对称的波纹扭曲中交叉淡化 */
public class BufferflyWaveTransition extends TransitionFilter {

    /**
     * abs(d.x) makes the wave symmetric left to right. The amplitude progress*(1-progress)*0.15 is
     * zero at both ends and peaks at 0.0375 at progress 0.5. Adding 0.0001 keeps normalize from
     * getting a zero vector at the exact centre.
     */
    public BufferflyWaveTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    vec2 d = p - 0.5;\n"
                + "    float w = sin(abs(d.x) * 30.0 + d.y * 10.0 - progress * 12.0) * progress * (1.0 - progress) * 0.15;\n"
                + "    vec2 q = p + normalize(d + 0.0001) * w;\n"
                + "    return mix(getFrom(q), getTo(q), smoothstep(0.2, 0.8, progress));\n"
                + "}");
    }
}
