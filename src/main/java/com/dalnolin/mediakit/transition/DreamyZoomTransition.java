/*
 * Rotates, zooms and brightens mid-transition while switching clips.
 */
package com.dalnolin.mediakit.transition;

import android.content.res.Resources;

/** 梦幻缩放：旋转缩放、发光中切换 */
public class DreamyZoomTransition extends TransitionFilter {

    /**
     * s is 0 at both ends and 1 at the midpoint. At the midpoint the picture turns by 0.3 radians
     * and is scaled by 1.5, and 0.15 is added to each colour channel. The clips blend between
     * progress 0.3 and 0.7.
     */
    public DreamyZoomTransition(Resources resources) {
        super("vec4 transition(vec2 p) {\n"
                + "    float s = sin(progress * 3.1416);\n"
                + "    float a = s * 0.3;\n"
                + "    vec2 q = mat2(cos(a), -sin(a), sin(a), cos(a)) * (p - 0.5) / (1.0 + s * 0.5) + 0.5;\n"
                + "    vec4 c = mix(getFrom(q), getTo(q), smoothstep(0.3, 0.7, progress));\n"
                + "    return vec4(c.rgb + s * 0.15, c.a);\n"
                + "}");
    }
}
