/*
 * Draws a 2D or external OES texture as a quad with its own lazily built shader program. Vertex
 * positions are transformed by an mvp matrix and texture coordinates by a texture matrix. The
 * program and the vertex buffer are made on the first draw, so draw and release must run on a
 * thread with a current GL context. Static helpers create and delete textures and build the flip
 * and placement matrices that callers pass to draw.
 */
package com.dalnolin.mediakit.render.gl;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.dalnolin.mediakit.chain.GlFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 纹理绘制：把2D或OES纹理按mvp画成四边形（顶点与纹理坐标都经矩阵变换）。构造不调用GL
 */
public class GlDrawer {
    /**
     * Texture coordinates pass through uTex, so flipY or a SurfaceTexture transform can be applied
     * without changing QUAD.
     */
    private static final String VERTEX = "uniform mat4 uMvp;\nuniform mat4 uTex;\nattribute vec4 aPos;\nattribute vec4 aUv;\nvarying vec2 vUv;\n"
            + "void main() { gl_Position = uMvp * aPos; vUv = (uTex * aUv).xy; }\n";
    /**
     * In build, %s becomes samplerExternalOES or sampler2D, and the OES case also gets the
     * extension line prepended.
     */
    private static final String FRAGMENT = "precision mediump float;\nvarying vec2 vUv;\nuniform %s sTex;\n"
            + "void main() { gl_FragColor = texture2D(sTex, vUv); }\n";
    /**
     * Interleaved x, y, u, v for each vertex in triangle-strip order (bottom-left, bottom-right,
     * top-left, top-right), hence the 16-byte stride.
     */
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};
    /**
     * Filled once in the static block; it can serve as mvp or texture matrix when no transform is
     * wanted.
     */
    public static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private final boolean oes;
    /**
     * Zero means not built yet or released; draw rebuilds whenever it sees zero.
     */
    private int program;
    private FloatBuffer quad;

    public GlDrawer(boolean oes) {
        this.oes = oes;
    }

    public void draw(int texId, float[] mvp, float[] texMatrix) {
        // After release, the next draw builds a fresh program.
        if (program == 0) build();
        int target = oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glUseProgram(program);
        // Attribute and uniform locations are looked up on every draw rather than cached.
        int pos = GLES20.glGetAttribLocation(program, "aPos"), uv = GLES20.glGetAttribLocation(program, "aUv");
        // One buffer feeds both attributes: position 0 starts at x and position 2 at u, each read
        // with a 16-byte stride.
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(uv, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glEnableVertexAttribArray(uv);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix, 0);
        // Unit 0 matches the value given to the sampler uniform below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTex"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Leaves no attribute array enabled and no texture bound for the next user of the context.
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(uv);
        GLES20.glBindTexture(target, 0);
    }

    private void build() {
        program = GLES20.glCreateProgram();
        // The extension directive has to come before the shader body, so it is prepended.
        String header = oes ? "#extension GL_OES_EGL_image_external : require\n" : "";
        int vs = GlFilter.compile(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fs = GlFilter.compile(GLES20.GL_FRAGMENT_SHADER,
                header + String.format(FRAGMENT, oes ? "samplerExternalOES" : "sampler2D"));
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        // Linked shaders can be flagged for deletion at once; GL frees them with the program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        // glVertexAttribPointer reads client memory here, so the buffer is direct and in native
        // order.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    public void release() {
        // Only the program is deleted; the vertex buffer is kept and reused by the next build.
        if (program != 0) GLES20.glDeleteProgram(program);
        program = 0;
    }

    //新建纹理：oes为true时用于SurfaceTexture，否则上传bitmap
    public static int createTexture(boolean oes, Bitmap bitmap) {
        int target = oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(target, ids[0]);
        // A linear min filter needs no mipmaps, and none are generated.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A null bitmap leaves the texture without an image, as needed when a SurfaceTexture will
        // fill it.
        if (bitmap != null) GLUtils.texImage2D(target, 0, bitmap, 0);
        GLES20.glBindTexture(target, 0);
        return ids[0];
    }

    public static void deleteTexture(int texId) {
        // Zero is skipped because it names no texture.
        if (texId != 0) GLES20.glDeleteTextures(1, new int[]{texId}, 0);
    }

    //bitmap行序与GL纹理相反：上下翻转的纹理矩阵
    public static float[] flipY() {
        // Translate by 1 and then scale by −1 give v' = 1 − v, so v = 0.25 samples at 0.75.
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, 0f, 1f, 0f);
        Matrix.scaleM(m, 0, 1f, -1f, 1f);
        return m;
    }

    //先缩放再绕z轴旋转（度，逆时针）再平移的mvp
    public static float[] transform(float translateX, float translateY, float degrees, float scaleX, float scaleY) {
        // Matrix calls post-multiply, giving T·R·S, so on a point the scale applies first and the
        // translation last, in clip-space units.
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, translateX, translateY, 0f);
        Matrix.rotateM(m, 0, degrees, 0f, 0f, 1f);
        Matrix.scaleM(m, 0, scaleX, scaleY, 1f);
        return m;
    }
}
