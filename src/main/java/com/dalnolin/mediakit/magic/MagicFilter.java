/*
 * Builds a color-grading fragment shader: main samples the pixel into c, runs the subclass's grade
 * statements as raw GLSL, then writes c clamped to 0..1 with the original alpha. grade must
 * therefore be complete statements assigning c. luma uses BT.601 weights. edge compares neighbours
 * one uTexel step away and clamps the scaled gradient length to 0..1. vig(k) falls from 1 at the
 * center to 1 - k at the corners.
 */
package com.dalnolin.mediakit.magic;

import com.dalnolin.mediakit.chain.GlFilter;

/**
 * 魔法滤镜（调色）基类：子类只写对像素颜色 c (vec3) 的调色语句。
 * 可用：luma(c) 亮度、sat(c, s) 饱和度、con(c, k) 对比度、vig(k) 暗角、edge(k) 边缘强度。
 */
public abstract class MagicFilter extends GlFilter {

    protected MagicFilter(String grade) {
        super(HEADER
                + "float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n"
                + "vec3 sat(vec3 c, float s) { return mix(vec3(luma(c)), c, s); }\n"
                + "vec3 con(vec3 c, float k) { return (c - 0.5) * k + 0.5; }\n"
                + "float vig(float k) { vec2 d = vUv - 0.5; return 1.0 - k * dot(d, d) * 2.0; }\n"
                + "float lumaAt(vec2 o) { return luma(texture2D(sTexture, vUv + o * uTexel).rgb); }\n"
                + "float edge(float k) {\n"
                + "    vec2 g = vec2(lumaAt(vec2(1.0, 0.0)) - lumaAt(vec2(-1.0, 0.0)), lumaAt(vec2(0.0, 1.0)) - lumaAt(vec2(0.0, -1.0)));\n"
                + "    return clamp(length(g) * k, 0.0, 1.0);\n"
                + "}\n"
                + "void main() {\n"
                + "    vec4 t = texture2D(sTexture, vUv);\n"
                + "    vec3 c = t.rgb;\n"
                + grade
                + "\n    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n"
                + "}\n");
    }
}
