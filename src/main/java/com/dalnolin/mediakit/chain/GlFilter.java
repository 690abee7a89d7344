/*
 * Base for single-pass texture filters. prepare builds the program and the vertex buffer,
 * onSizeChanged records the input size, and draw feeds the quad, binds the input texture to unit
 * 0, sets sTexture and uTexel, then lets onDraw add subclass uniforms before drawing. Subclasses
 * pass their own fragment source, normally HEADER followed by a main function. prepare must come
 * before draw, because the vertex buffer is null until then; release may be called any number of
 * times.
 */
package com.dalnolin.mediakit.chain;

import android.opengl.GLES20;
import android.util.Size;

import com.dalnolin.mediakit.framebuffer.RenderTarget;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES2 滤镜基类：把纹理 (GL_TEXTURE_2D) 画成一个铺满目标的四边形。
 * 构造函数不调用 GL；program 在 prepare() 里（GL 线程）创建。
 * 目标 framebuffer 由调用者先 bind，draw 只负责绘制。
 * 片元着色器可用：vUv、sTexture、uTexel（1/输入尺寸）。
 */
public class GlFilter {

    /**
     * Declares the precision, the varying and the two uniforms that draw fills in, so a fragment
     * source built on it can use them without declaring them again.
     */
    protected static final String HEADER = "#ifdef GL_FRAGMENT_PRECISION_HIGH\n"
            + "precision highp float;\n"
            + "#else\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "varying vec2 vUv;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform vec2 uTexel;\n";

    private static final String VERTEX_SHADER = "attribute vec2 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "    gl_Position = vec4(aPosition, 0.0, 1.0);\n"
            + "    vUv = aTexCoord;\n"
            + "}\n";

    //x, y, u, v；三角带
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    private final String fragmentShader;
    /**
     * Direct buffer in native byte order, as glVertexAttribPointer needs for client-side arrays;
     * null until prepare.
     */
    private FloatBuffer quad;
    protected int program;
    //输入帧尺寸（与滤镜链中 framebuffer 的尺寸一致）
    protected int width;
    protected int height;

    public GlFilter() {
        this(HEADER + "void main() { gl_FragColor = texture2D(sTexture, vUv); }");
    }

    protected GlFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    public void prepare() {
        // Drops any earlier program first, so calling prepare twice does not leave the first
        // program behind.
        release();
        int vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        // The shaders can go once linked; GL frees them only when the program that holds them is
        // deleted.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            // The failed program is deleted before throwing, leaving program at 0.
            release();
            throw new IllegalStateException("link program failed: " + log);
        }
        // 4 vertices × 4 floats × 4 bytes = 64 bytes.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    /**
     * Compiles one shader and returns its id; on failure it deletes the shader and throws with the
     * driver's log, so a caller never receives a failed id.
     */
    public static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("compile shader failed: " + log);
        }
        return shader;
    }

    public void draw(int texId, RenderTarget target) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // Stride 16 bytes is one vertex of four floats; positions start at float 0 and texture
        // coordinates at float 2, both read from the same interleaved buffer.
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(uniform("sTexture"), 0);
        // Both are 0 until onSizeChanged, so uTexel stays unset rather than being divided by zero.
        if (width > 0 && height > 0) {
            GLES20.glUniform2f(uniform("uTexel"), 1f / width, 1f / height);
        }
        // Subclass uniforms go in after the shared ones and before the draw call, while the
        // program is still in use.
        onDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Attribute arrays and the unit 0 binding are reset so the next filter in a chain finds no
        // leftover bindings.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** 子类在这里设置自己的 uniform（program 已在使用中） */
    protected void onDraw() {
    }

    protected int uniform(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    /**
     * Only the new size is kept; oldSize is not used here.
     */
    public void onSizeChanged(Size oldSize, Size newSize) {
        width = newSize.getWidth();
        height = newSize.getHeight();
    }

    public void release() {
        // A program of 0 means nothing to delete, so repeated calls do nothing more.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
