/*
 * Keeps the textures of the clips currently on screen in layers, and each draw renders them
 * through a fixed chain of offscreen targets: merged holds the blended layers, filtered the output
 * of the segment's filter chain, mixed the transition blend, blurred the shrunk background. next()
 * starts a new segment; when the outgoing chain has a transition it copies the last filtered frame
 * into last, and for the first TRANSITION_US of the new segment draw passes that frame through the
 * old chain while doTransiting supplies progress and the new frame. Filter chains are prepared on
 * first draw and bitmap textures created once per Bitmap; both live until the matching release
 * call.
 */
package com.dalnolin.mediakit.compose;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Size;

import com.dalnolin.mediakit.chain.FilterChain;
import com.dalnolin.mediakit.chain.GlFilter;
import com.dalnolin.mediakit.framebuffer.RenderTarget;
import com.dalnolin.mediakit.render.gl.GlDrawer;
import com.dalnolin.mediakit.transition.TransitionFilter;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 片段纹理合成（GL线程）：按层级叠加各片段纹理，经该段的滤镜链（及上一段的转场），
 * 再按旋转、翻转放进目标画面，背景铺满、边框覆盖在最上层
 */
public class MergeSink implements FilterChain.TransitionController {
    /**
     * One second in microseconds, the same unit as ptsUs in draw.
     */
    public static final long TRANSITION_US = 1_000_000L;

    //层级 -> 纹理id
    private final TreeMap<Integer, Integer> layers = new TreeMap<>();
    private final GlDrawer drawer = new GlDrawer(false);
    private final RenderTarget merged = new RenderTarget(), filtered = new RenderTarget(),
            last = new RenderTarget(), mixed = new RenderTarget(), blurred = new RenderTarget();
    /**
     * Allocated size of each render target; setup reallocates a target only when its size changes.
     */
    private final Map<RenderTarget, Size> sizes = new IdentityHashMap<>();
    /**
     * Chains already prepared by draw, keyed by identity so each chain object is tracked on its
     * own.
     */
    private final Map<FilterChain, Boolean> prepared = new IdentityHashMap<>();
    /**
     * One GL texture per Bitmap object, created on first use and deleted only in release().
     */
    private final Map<Bitmap, Integer> textures = new IdentityHashMap<>();
    private FilterChain transitionFrom;
    /**
     * Latest transition progress, written by draw and read by doTransiting.
     */
    private float progress;
    /**
     * Output size of the most recent frame; null before the first draw, which is why next() skips
     * the transition when nothing has been drawn yet.
     */
    private Size lastSize;

    public void addClip(int id, int zOrder) {
        // Removes one existing entry for the id first, so a clip sits in a single layer; whatever
        // id was already at zOrder is replaced.
        layers.values().remove(id);
        layers.put(zOrder, id);
    }

    public void removeClip(int id) {
        layers.values().remove(id);
    }

    //该片段有新帧，下一次draw时使用
    public void mix(int id) {
        // Appends above the top layer: with layers {0: 5, 2: 7}, mix(9) puts 9 at 3; an empty map
        // starts at 0, and an id already present keeps its layer.
        if (!layers.containsValue(id)) layers.put(layers.isEmpty() ? 0 : layers.lastKey() + 1, id);
    }

    public boolean isEmpty() {
        return layers.isEmpty();
    }

    //换段：清空图层；from有转场时记住当前画面，下一段开头TRANSITION_US内做转场
    public void next(FilterChain from) {
        layers.clear();
        endTransition();
        if (from != null && from.hasTransition() && lastSize != null) {
            // Copies filtered into last, because the next segment's first frame will overwrite
            // filtered.
            setup(last, lastSize);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            drawer.draw(filtered.getTextureId(), GlDrawer.IDENTITY, GlDrawer.IDENTITY);
            transitionFrom = from;
            // Registers this object as the old chain's transition host; endTransition unregisters
            // it.
            transitionFrom.setTransitionHost(this);
        }
    }

    private void endTransition() {
        if (transitionFrom != null) transitionFrom.setTransitionHost(null);
        transitionFrom = null;
    }

    @Override
    public boolean isTransiting() {
        return transitionFrom != null;
    }

    /**
     * Casts to TransitionFilter, so the filter passed in must be one.
     */
    @Override
    public void doTransiting(GlFilter filter) {
        ((TransitionFilter) filter).setProgress(progress);
        ((TransitionFilter) filter).setToTexture(filtered.getTextureId());
    }

    /**
     * 把当前图层画成一帧到默认framebuffer（屏幕或编码器），ptsUs为段内时间
     */
    public void draw(ComposeSegment segment, int width, int height, long ptsUs) {
        Size frame = segment.size;
        setup(merged, frame);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE, ONE_MINUS_SRC_ALPHA composites premultiplied-alpha textures; layers are drawn in
        // ascending key order, so higher keys end up on top.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        for (int id : layers.values()) drawer.draw(id, GlDrawer.IDENTITY, GlDrawer.IDENTITY);
        GLES20.glDisable(GLES20.GL_BLEND);

        FilterChain chain = segment.filterChain;
        // put returns null only the first time a chain is seen, so each chain is prepared and
        // sized once, with the segment size as both old and new size.
        if (prepared.put(chain, Boolean.TRUE) == null) {
            chain.prepare();
            chain.onSizeChanged(frame, frame);
        }
        // The chain renders at the crop size when there is one, otherwise at the segment size.
        Size out = segment.cropSize != null ? segment.cropSize : frame;
        setup(filtered, out);
        chain.draw(merged.getTextureId(), filtered);
        lastSize = out;
        int content = filtered.getTextureId();
        if (transitionFrom != null) {
            // Elapsed segment time over one second: ptsUs 250000 gives 0.25; from 1000000 on the
            // transition ends and the plain filtered frame is used.
            progress = ptsUs / (float) TRANSITION_US;
            if (progress < 1f) {
                setup(mixed, out);
                transitionFrom.draw(last.getTextureId(), mixed);
                content = mixed.getTextureId();
            } else {
                endTransition();
            }
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // A 90 or 270 turn swaps the ratio: a 1920×1080 output turned 90 gives aspect 1080/1920 =
        // 0.5625.
        boolean turned = segment.rotation % 180 != 0;
        float aspect = turned ? out.getHeight() / (float) out.getWidth() : out.getWidth() / (float) out.getHeight();
        float target = width / (float) height;
        if (segment.background != null) {
            Bitmap bitmap = segment.background.first;
            // Cover fit, each axis scaled by at least 1: a 16:9 picture (1.778) on a 9:16 target
            // (0.5625) gets x 3.16 and y 1, so it overflows sideways and fills the height.
            float source = bitmap != null ? bitmap.getWidth() / (float) bitmap.getHeight() : aspect;
            // The background is drawn into blurred at 1/div of the output size, then stretched
            // back over the viewport; radius 3 gives div 4, and Math.max keeps each side at least
            // 1 pixel.
            int div = 1 + Math.max(0, segment.background.second);
            setup(blurred, new Size(Math.max(1, width / div), Math.max(1, height / div)));
            //铺满：较窄的一边放大到撑满
            drawer.draw(bitmap != null ? texture(bitmap) : content,
                    place(Math.max(1f, source / target), Math.max(1f, target / source), bitmap != null ? 0 : segment.rotation, false, false),
                    bitmap != null ? GlDrawer.flipY() : GlDrawer.IDENTITY);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, width, height);
            drawer.draw(blurred.getTextureId(), GlDrawer.IDENTITY, GlDrawer.IDENTITY);
        }
        // Fit inside, each axis scaled by at most 1: the same 16:9 picture on 9:16 gets x 1 and y
        // 0.316, a full-width band, with the rest showing the background or the black clear color.
        drawer.draw(content, place(Math.min(1f, aspect / target), Math.min(1f, target / aspect),
                segment.rotation, segment.flipHorizontal, segment.flipVertical), GlDrawer.IDENTITY);
        // The decoration is blended over the full output, above the content.
        if (segment.decoration != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            drawer.draw(texture(segment.decoration), GlDrawer.IDENTITY, GlDrawer.flipY());
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    //缩放(sx,sy)·顺时针旋转·翻转
    private static float[] place(float sx, float sy, int rotation, boolean flipH, boolean flipV) {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.scaleM(m, 0, sx, sy, 1f);
        // The angle is negated because rotateM turns counterclockwise; composed as scale · rotate
        // · flip, a vertex is flipped first, then rotated, then scaled.
        Matrix.rotateM(m, 0, -rotation, 0f, 0f, 1f);
        Matrix.scaleM(m, 0, flipH ? -1f : 1f, flipV ? -1f : 1f, 1f);
        return m;
    }

    private void setup(RenderTarget target, Size size) {
        // A missing entry never equals the size, so each target is allocated on first use; the
        // target is bound on every call.
        if (!size.equals(sizes.get(target))) {
            target.setup(size.getWidth(), size.getHeight());
            sizes.put(target, size);
        }
        target.bind();
    }

    private int texture(Bitmap bitmap) {
        Integer id = textures.get(bitmap);
        // Keyed by Bitmap identity: a different Bitmap object with the same pixels gets its own
        // texture.
        if (id == null) textures.put(bitmap, id = GlDrawer.createTexture(false, bitmap));
        return id;
    }

    //释放某段的滤镜链（换配置或删除时）
    public void release(FilterChain chain) {
        // Only chains prepared by draw are released; if the chain is the outgoing side of a
        // running transition, that transition ends too.
        if (prepared.remove(chain) != null) chain.release();
        if (chain == transitionFrom) endTransition();
    }

    public void release() {
        // Frees every prepared chain, bitmap texture and render target plus the drawer, and
        // forgets the last frame size, so the next draw starts from scratch.
        for (FilterChain chain : prepared.keySet()) chain.release();
        prepared.clear();
        for (int id : textures.values()) GlDrawer.deleteTexture(id);
        textures.clear();
        for (RenderTarget target : sizes.keySet()) target.release();
        sizes.clear();
        drawer.release();
        layers.clear();
        transitionFrom = null;
        lastSize = null;
    }
}
