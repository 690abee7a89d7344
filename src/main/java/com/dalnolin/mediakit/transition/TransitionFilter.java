/*
 * Builds a fragment shader from HEADER, shared uniforms and helpers, and the subclass's transition
 * function. main writes transition(vUv) as the fragment colour. Callers set the target texture and
 * progress on the Java side. onDraw reads those fields at each draw, so new values apply from the
 * next draw onward.
 */
package com.dalnolin.mediakit.transition;

import android.opengl.GLES20;

import com.dalnolin.mediakit.chain.GlFilter;

/**
 * 转场滤镜：把 draw() 传入的纹理（前一段）过渡到 setToTexture() 的纹理（后一段）。
 * 进度 0..1 由宿主在 FilterChain.TransitionController.doTransiting() 里 setProgress()。
 * 子类写 GLSL 函数 vec4 transition(vec2 p)，可用 getFrom/getTo、progress、ratio（宽/高）、rand、inside。
 */
public abstract class TransitionFilter extends GlFilter {

    /**
     * Sent to the progress uniform on each draw.
     */
    private float progress;
    /**
     * GL texture id of the next clip; it defaults to 0 until setToTexture is called.
     */
    private int toTexture;

    /**
     * The subclass code is appended before main, so a subclass's own helper functions must come
     * before its transition function, as PerlinTransition's noise does.
     */
    protected TransitionFilter(String transition) {
        super(HEADER + "uniform sampler2D sTexture2;\n"
                + "uniform float progress;\n"
                + "uniform float ratio;\n"
                + "vec4 getFrom(vec2 p) { return texture2D(sTexture, p); }\n"
                + "vec4 getTo(vec2 p) { return texture2D(sTexture2, p); }\n"
                + "float rand(vec2 c) { return fract(sin(dot(c, vec2(12.9898, 78.233))) * 43758.5453); }\n"
                + "bool inside(vec2 p) { return all(greaterThanEqual(p, vec2(0.0))) && all(lessThanEqual(p, vec2(1.0))); }\n"
                + transition
                + "\nvoid main() { gl_FragColor = transition(vUv); }\n");
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setToTexture(int texId) {
        this.toTexture = texId;
    }

    /**
     * Runs for each draw. It binds the next clip to texture unit 1 and uploads the uniforms for
     * the current values.
     */
    @Override
    protected void onDraw() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, toTexture);
        // The sampler uniform holds the unit index 1, not the texture id.
        GLES20.glUniform1i(uniform("sTexture2"), 1);
        GLES20.glUniform1f(uniform("progress"), progress);
        // A zero height falls back to 1 to avoid dividing by zero. A 1920x1080 target gives about
        // 1.778.
        GLES20.glUniform1f(uniform("ratio"), height > 0 ? (float) width / height : 1f);
    }
}
