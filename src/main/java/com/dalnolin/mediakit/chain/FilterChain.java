/*
 * Builds and runs an ordered OpenGL filter pipeline from a per-type configuration map. The
 * constructor turns each configured GlFilterType into a concrete effect, transition or crop
 * filter. prepare then orders them with transition filters first and gives every stage but the
 * last its own off-screen RenderTarget. draw feeds each stage's output texture into the next, and
 * the final stage writes to the caller's target or the default framebuffer. A TransitionController
 * that reports it is transiting switches draw to render only the first transition filter from the
 * source texture. prepare must run before onSizeChanged and draw have any stages to work on, and
 * release empties them again.
 */
package com.dalnolin.mediakit.chain;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Pair;
import android.util.Size;

import com.dalnolin.mediakit.editor.CropFilter;
import com.dalnolin.mediakit.framebuffer.RenderTarget;
import com.dalnolin.mediakit.magic.AirFilter;
import com.dalnolin.mediakit.magic.AntiqueFilter;
import com.dalnolin.mediakit.magic.CalmFilter;
import com.dalnolin.mediakit.magic.CoolFilter;
import com.dalnolin.mediakit.magic.CrayonFilter;
import com.dalnolin.mediakit.magic.EmotionFilter;
import com.dalnolin.mediakit.magic.EvergreenFilter;
import com.dalnolin.mediakit.magic.FairyFilter;
import com.dalnolin.mediakit.magic.FragrantFilter;
import com.dalnolin.mediakit.magic.IdealFilter;
import com.dalnolin.mediakit.magic.InkwellFilter;
import com.dalnolin.mediakit.magic.LatteFilter;
import com.dalnolin.mediakit.magic.NostalgiaFilter;
import com.dalnolin.mediakit.magic.PhotographFilter;
import com.dalnolin.mediakit.magic.PixarFilter;
import com.dalnolin.mediakit.magic.RecordsFilter;
import com.dalnolin.mediakit.magic.RomanceFilter;
import com.dalnolin.mediakit.magic.SakuraFilter;
import com.dalnolin.mediakit.magic.SketchFilter;
import com.dalnolin.mediakit.magic.SunnyFilter;
import com.dalnolin.mediakit.magic.SunraiseFilter;
import com.dalnolin.mediakit.magic.SunsetFilter;
import com.dalnolin.mediakit.magic.SweetsFilter;
import com.dalnolin.mediakit.magic.TenderFilter;
import com.dalnolin.mediakit.magic.VibrantFilter;
import com.dalnolin.mediakit.magic.WarmFilter;
import com.dalnolin.mediakit.magic.WhiteningFilter;
import com.dalnolin.mediakit.render.filter.GlFilterConfig;
import com.dalnolin.mediakit.render.filter.GlFilterType;
import com.dalnolin.mediakit.transition.BounceTransition;
import com.dalnolin.mediakit.transition.BufferflyWaveTransition;
import com.dalnolin.mediakit.transition.CircleOpenTransition;
import com.dalnolin.mediakit.transition.ColorDistanceTransition;
import com.dalnolin.mediakit.transition.ColorPhaseTransition;
import com.dalnolin.mediakit.transition.CrossWrapTransition;
import com.dalnolin.mediakit.transition.CrossZoomTransition;
import com.dalnolin.mediakit.transition.CubeTransition;
import com.dalnolin.mediakit.transition.DirectionTransition;
import com.dalnolin.mediakit.transition.DirectionWrapTransition;
import com.dalnolin.mediakit.transition.DreamyTransition;
import com.dalnolin.mediakit.transition.DreamyZoomTransition;
import com.dalnolin.mediakit.transition.FadeColorTransition;
import com.dalnolin.mediakit.transition.FlueyeTransition;
import com.dalnolin.mediakit.transition.GlitchMemoriesTransition;
import com.dalnolin.mediakit.transition.InvertedPageCurlTransition;
import com.dalnolin.mediakit.transition.LinearBlueTransition;
import com.dalnolin.mediakit.transition.MosaicTransition;
import com.dalnolin.mediakit.transition.PerlinTransition;
import com.dalnolin.mediakit.transition.PixelizeTransition;
import com.dalnolin.mediakit.transition.RadialTransition;
import com.dalnolin.mediakit.transition.RippleTransition;
import com.dalnolin.mediakit.transition.SimpleZoomTransition;
import com.dalnolin.mediakit.transition.SqueezeTransition;
import com.dalnolin.mediakit.transition.StereoViewerTransition;
import com.dalnolin.mediakit.transition.SwapTransition;
import com.dalnolin.mediakit.transition.TransitionFilter;
import com.dalnolin.mediakit.transition.WaterDropTransition;
import com.dalnolin.mediakit.transition.WindowSliceTransition;
import com.dalnolin.mediakit.transition.WipeRightTransition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A GlFilter made of other GlFilters, so it can be drawn wherever a single filter is expected. Its
 * own inherited drawing stands in for a transition filter that is the only stage outside a
 * transition.
 */
public class FilterChain extends GlFilter {

    /**
     * Callback that decides how draw behaves: isTransiting selects the transition-only branch, and
     * doTransiting receives the transition filter immediately before it is drawn, so the host can
     * act on it first.
     */
    public interface TransitionController {
        void doTransiting(GlFilter filter);

        boolean isTransiting();
    }

    /**
     * Optional; while null, draw always takes the normal chained branch. Public, and also set
     * through setTransitionHost.
     */
    public TransitionController transitionHost;
    //滤镜链+framebuffer
    public final ArrayList<Pair<GlFilter, RenderTarget>> pairs = new ArrayList<>();
    /**
     * Filters are built once by the constructor in the map's key iteration order. The collection
     * is never empty, because a plain GlFilter is added when no type produced a filter. prepare
     * reorders stages into pairs, but this collection keeps construction order.
     */
    public final Collection<GlFilter> filters;

    /**
     * Each key of the config's map becomes at most one filter. The Resources object is passed to
     * every effect and transition filter, while the crop filter takes its edges from the
     * CropConfig stored under its key.
     */
    public FilterChain(Resources resources, GlFilterConfig config) {
        super();
        ArrayList<GlFilter> list = new ArrayList<>();

        Map<GlFilterType, FilterConfigs> configs = config.getConfigs();
        Set<GlFilterType> types = configs.keySet();
        // The key set's iteration order decides construction order and therefore the order of
        // non-transition stages in prepare. Map keys are unique, so no type can yield two filters.
        for (GlFilterType type : types) {
            GlFilter filter = null;
            switch (type) {
                case EDITOR_CROP:
                    // The value stored under EDITOR_CROP must be a FilterConfigs.CropConfig. Any
                    // other config class makes this cast throw ClassCastException, and a null
                    // value makes the next line throw NullPointerException.
                    FilterConfigs.CropConfig crop = (FilterConfigs.CropConfig) configs.get(type);
                    filter = new CropFilter(crop.getLeft(), crop.getTop(), crop.getRight(), crop.getBottom());
                    break;
                case MAGIC_SAKURA:
                    filter = new SakuraFilter(resources);
                    break;
                case MAGIC_AIR:
                    filter = new AirFilter(resources);
                    break;
                case MAGIC_CALM:
                    filter = new CalmFilter(resources);
                    break;
                case MAGIC_LATTE:
                    filter = new LatteFilter(resources);
                    break;
                case MAGIC_IDEAL:
                    filter = new IdealFilter(resources);
                    break;
                case MAGIC_ANTIQUE:
                    filter = new AntiqueFilter(resources);
                    break;
                case MAGIC_RECORDS:
                    filter = new RecordsFilter(resources);
                    break;
                case MAGIC_PHOTOGRAPH:
                    filter = new PhotographFilter(resources);
                    break;
                case MAGIC_ROMANCE:
                    filter = new RomanceFilter(resources);
                    break;
                case MAGIC_WHITENING:
                    filter = new WhiteningFilter(resources);
                    break;
                case MAGIC_SUNSET:
                    filter = new SunsetFilter(resources);
                    break;
                case MAGIC_SUNRAISE:
                    filter = new SunraiseFilter(resources);
                    break;
                case MAGIC_NOSTALGIA:
                    filter = new NostalgiaFilter(resources);
                    break;
                case MAGIC_PIXAR:
                    filter = new PixarFilter(resources);
                    break;
                case MAGIC_EMOTION:
                    filter = new EmotionFilter(resources);
                    break;
                case MAGIC_TENDER:
                    filter = new TenderFilter(resources);
                    break;
                case MAGIC_COOL:
                    filter = new CoolFilter(resources);
                    break;
                case MAGIC_EVERGREEN:
                    filter = new EvergreenFilter(resources);
                    break;
                case MAGIC_SUNNY:
                    filter = new SunnyFilter(resources);
                    break;
                case MAGIC_INKWELL:
                    filter = new InkwellFilter(resources);
                    break;
                case MAGIC_SKETCH:
                    filter = new SketchFilter(resources);
                    break;
                case MAGIC_CRAYON:
                    filter = new CrayonFilter(resources);
                    break;
                case MAGIC_WARM:
                    filter = new WarmFilter(resources);
                    break;
                case MAGIC_FRAGRANT:
                    filter = new FragrantFilter(resources);
                    break;
                case MAGIC_VIBRANT:
                    filter = new VibrantFilter(resources);
                    break;
                case MAGIC_FAIRY:
                    filter = new FairyFilter(resources);
                    break;
                case MAGIC_SWEETS:
                    filter = new SweetsFilter(resources);
                    break;
                case TRANSITION_BOUNCE:
                    filter = new BounceTransition(resources);
                    break;
                case TRANSITION_BUFFERFLY_WAVE:
                    filter = new BufferflyWaveTransition(resources);
                    break;
                case TRANSITION_CIRCLE_OPEN:
                    filter = new CircleOpenTransition(resources);
                    break;
                case TRANSITION_COLOR_PHASE:
                    filter = new ColorPhaseTransition(resources);
                    break;
                case TRANSITION_COLOR_DISTANCE:
                    filter = new ColorDistanceTransition(resources);
                    break;
                case TRANSITION_CROSS_WRAP:
                    filter = new CrossWrapTransition(resources);
                    break;
                case TRANSITION_CROSS_ZOOM:
                    filter = new CrossZoomTransition(resources);
                    break;
                case TRANSITION_CUBE:
                    filter = new CubeTransition(resources);
                    break;
                case TRANSITION_DIRECTION:
                    filter = new DirectionTransition(resources);
                    break;
                case TRANSITION_DIRECTION_WRAP:
                    filter = new DirectionWrapTransition(resources);
                    break;
                case TRANSITION_DREAMY:
                    filter = new DreamyTransition(resources);
                    break;
                case TRANSITION_DREAMY_ZOOM:
                    filter = new DreamyZoomTransition(resources);
                    break;
                case TRANSITION_FADE_COLOR:
                    filter = new FadeColorTransition(resources);
                    break;
                case TRANSITION_FLUEYE:
                    filter = new FlueyeTransition(resources);
                    break;
                case TRANSITION_GLITCH_MEMORIES:
                    filter = new GlitchMemoriesTransition(resources);
                    break;
                case TRANSITION_INVERTED_PAGE_CURL:
                    filter = new InvertedPageCurlTransition(resources);
                    break;
                case TRANSITION_LINEAR_BLUE:
                    filter = new LinearBlueTransition(resources);
                    break;
                case TRANSITION_MOSAIC:
                    filter = new MosaicTransition(resources);
                    break;
                case TRANSITION_PERLIN:
                    filter = new PerlinTransition(resources);
                    break;
                case TRANSITION_PIXELIZE:
                    filter = new PixelizeTransition(resources);
                    break;
                case TRANSITION_RADIAL:
                    filter = new RadialTransition(resources);
                    break;
                case TRANSITION_RIPPLE:
                    filter = new RippleTransition(resources);
                    break;
                case TRANSITION_SIMPLE_ZOOM:
                    filter = new SimpleZoomTransition(resources);
                    break;
                case TRANSITION_SQUEEZE:
                    filter = new SqueezeTransition(resources);
                    break;
                case TRANSITION_STERAO_VIEWER:
                    filter = new StereoViewerTransition(resources);
                    break;
                case TRANSITION_SWAP:
                    filter = new SwapTransition(resources);
                    break;
                case TRANSITION_WATER_DROP:
                    filter = new WaterDropTransition(resources);
                    break;
                case TRANSITION_WINDOW_SLICE:
                    filter = new WindowSliceTransition(resources);
                    break;
                case TRANSITION_WIPE_RIGHT:
                    filter = new WipeRightTransition(resources);
                    break;
                // These editor types produce no GL stage here: filter stays null and the type is
                // skipped. A config holding only these types therefore ends up with the single
                // default filter.
                case EDITOR_CLIP:
                case EDITOR_COMPRESS:
                case EDITOR_ROTATE:
                case EDITOR_FITMODE:
                case EDITOR_FLIP_VERTICAL:
                case EDITOR_FLIP_HORIZONTAL:
                case EDITOR_TIMESCALE:
                case EDITOR_MUTE:
                case EDITOR_PITCH_CHANGE:
                case EDITOR_CANVAS:
                case EDITOR_BACKGROUND:
                case EDITOR_DECORATION:
                case EDITOR_MOSAIC:
                case EDITOR_MUSIC:
                case EDITOR_VIDEO:
                case EDITOR_TEXT:
                case EDITOR_COLOR:
                case EDITOR_TRANSFORM:
                    break;
                // Any type not listed above, such as UNKNOWN, becomes a plain GlFilter, which
                // typeOf maps back to UNKNOWN.
                default:
                    filter = new GlFilter();
                    break;
            }

            if (filter != null)
                list.add(filter);
        }

        // Guarantees at least one stage, so an empty or editor-only configuration still yields one
        // pass-through filter for prepare and draw.
        if (list.isEmpty()) {
            list.add(new GlFilter());
        }

        this.filters = list;
    }

    /**
     * Scans filters linearly in construction order and returns the first one whose typeOf matches,
     * or null when none does. Asking for UNKNOWN finds the default GlFilter if one was added. A
     * null type returns null, because equals on an enum constant is false for null.
     */
    public GlFilter findFilter(GlFilterType type) {
        for (GlFilter filter : filters) {
            if (typeOf(filter).equals(type)) {
                return filter;
            }
        }
        return null;
    }

    /**
     * Maps a filter instance back to the GlFilterType the constructor created it for by testing
     * instanceof in a fixed order, so the first matching class wins. Any other class, including a
     * plain GlFilter, yields UNKNOWN. Editor types other than EDITOR_CROP are never returned from
     * here.
     */
    public GlFilterType typeOf(GlFilter filter) {
        if (filter instanceof SakuraFilter) {
            return GlFilterType.MAGIC_SAKURA;
        } else if (filter instanceof AirFilter) {
            return GlFilterType.MAGIC_AIR;
        } else if (filter instanceof CalmFilter) {
            return GlFilterType.MAGIC_CALM;
        } else if (filter instanceof LatteFilter) {
            return GlFilterType.MAGIC_LATTE;
        } else if (filter instanceof IdealFilter) {
            return GlFilterType.MAGIC_IDEAL;
        } else if (filter instanceof AntiqueFilter) {
            return GlFilterType.MAGIC_ANTIQUE;
        } else if (filter instanceof RecordsFilter) {
            return GlFilterType.MAGIC_RECORDS;
        } else if (filter instanceof PhotographFilter) {
            return GlFilterType.MAGIC_PHOTOGRAPH;
        } else if (filter instanceof RomanceFilter) {
            return GlFilterType.MAGIC_ROMANCE;
        } else if (filter instanceof WhiteningFilter) {
            return GlFilterType.MAGIC_WHITENING;
        } else if (filter instanceof SunsetFilter) {
            return GlFilterType.MAGIC_SUNSET;
        } else if (filter instanceof SunraiseFilter) {
            return GlFilterType.MAGIC_SUNRAISE;
        } else if (filter instanceof NostalgiaFilter) {
            return GlFilterType.MAGIC_NOSTALGIA;
        } else if (filter instanceof PixarFilter) {
            return GlFilterType.MAGIC_PIXAR;
        } else if (filter instanceof EmotionFilter) {
            return GlFilterType.MAGIC_EMOTION;
        } else if (filter instanceof TenderFilter) {
            return GlFilterType.MAGIC_TENDER;
        } else if (filter instanceof CoolFilter) {
            return GlFilterType.MAGIC_COOL;
        } else if (filter instanceof EvergreenFilter) {
            return GlFilterType.MAGIC_EVERGREEN;
        } else if (filter instanceof SunnyFilter) {
            return GlFilterType.MAGIC_SUNNY;
        } else if (filter instanceof InkwellFilter) {
            return GlFilterType.MAGIC_INKWELL;
        } else if (filter instanceof SketchFilter) {
            return GlFilterType.MAGIC_SKETCH;
        } else if (filter instanceof CrayonFilter) {
            return GlFilterType.MAGIC_CRAYON;
        } else if (filter instanceof WarmFilter) {
            return GlFilterType.MAGIC_WARM;
        } else if (filter instanceof FragrantFilter) {
            return GlFilterType.MAGIC_FRAGRANT;
        } else if (filter instanceof VibrantFilter) {
            return GlFilterType.MAGIC_VIBRANT;
        } else if (filter instanceof FairyFilter) {
            return GlFilterType.MAGIC_FAIRY;
        } else if (filter instanceof SweetsFilter) {
            return GlFilterType.MAGIC_SWEETS;
        } else if (filter instanceof BounceTransition) {
            return GlFilterType.TRANSITION_BOUNCE;
        } else if (filter instanceof BufferflyWaveTransition) {
            return GlFilterType.TRANSITION_BUFFERFLY_WAVE;
        } else if (filter instanceof CircleOpenTransition) {
            return GlFilterType.TRANSITION_CIRCLE_OPEN;
        } else if (filter instanceof ColorPhaseTransition) {
            return GlFilterType.TRANSITION_COLOR_PHASE;
        } else if (filter instanceof ColorDistanceTransition) {
            return GlFilterType.TRANSITION_COLOR_DISTANCE;
        } else if (filter instanceof CrossWrapTransition) {
            return GlFilterType.TRANSITION_CROSS_WRAP;
        } else if (filter instanceof CrossZoomTransition) {
            return GlFilterType.TRANSITION_CROSS_ZOOM;
        } else if (filter instanceof CubeTransition) {
            return GlFilterType.TRANSITION_CUBE;
        } else if (filter instanceof DirectionTransition) {
            return GlFilterType.TRANSITION_DIRECTION;
        } else if (filter instanceof DirectionWrapTransition) {
            return GlFilterType.TRANSITION_DIRECTION_WRAP;
        } else if (filter instanceof DreamyTransition) {
            return GlFilterType.TRANSITION_DREAMY;
        } else if (filter instanceof DreamyZoomTransition) {
            return GlFilterType.TRANSITION_DREAMY_ZOOM;
        } else if (filter instanceof FadeColorTransition) {
            return GlFilterType.TRANSITION_FADE_COLOR;
        } else if (filter instanceof FlueyeTransition) {
            return GlFilterType.TRANSITION_FLUEYE;
        } else if (filter instanceof GlitchMemoriesTransition) {
            return GlFilterType.TRANSITION_GLITCH_MEMORIES;
        } else if (filter instanceof InvertedPageCurlTransition) {
            return GlFilterType.TRANSITION_INVERTED_PAGE_CURL;
        } else if (filter instanceof LinearBlueTransition) {
            return GlFilterType.TRANSITION_LINEAR_BLUE;
        } else if (filter instanceof MosaicTransition) {
            return GlFilterType.TRANSITION_MOSAIC;
        } else if (filter instanceof PerlinTransition) {
            return GlFilterType.TRANSITION_PERLIN;
        } else if (filter instanceof PixelizeTransition) {
            return GlFilterType.TRANSITION_PIXELIZE;
        } else if (filter instanceof RadialTransition) {
            return GlFilterType.TRANSITION_RADIAL;
        } else if (filter instanceof RippleTransition) {
            return GlFilterType.TRANSITION_RIPPLE;
        } else if (filter instanceof SimpleZoomTransition) {
            return GlFilterType.TRANSITION_SIMPLE_ZOOM;
        } else if (filter instanceof SqueezeTransition) {
            return GlFilterType.TRANSITION_SQUEEZE;
        } else if (filter instanceof StereoViewerTransition) {
            return GlFilterType.TRANSITION_STERAO_VIEWER;
        } else if (filter instanceof SwapTransition) {
            return GlFilterType.TRANSITION_SWAP;
        } else if (filter instanceof WaterDropTransition) {
            return GlFilterType.TRANSITION_WATER_DROP;
        } else if (filter instanceof WindowSliceTransition) {
            return GlFilterType.TRANSITION_WINDOW_SLICE;
        } else if (filter instanceof WipeRightTransition) {
            return GlFilterType.TRANSITION_WIPE_RIGHT;
        } else if (filter instanceof CropFilter) {
            return GlFilterType.EDITOR_CROP;
        }
        return GlFilterType.UNKNOWN;
    }

    /**
     * Runs the chain for one frame; in the normal branch each stage reads texId, the texture
     * produced by the previous stage, starting from tex. Example with filters Crop, Sakura and
     * Bounce: pairs is Bounce, Crop, Sakura. Bounce is skipped because there are three pairs. Crop
     * draws tex into its own RenderTarget, texId becomes that target's texture, and Sakura, whose
     * target is null, draws it into target or onto the screen.
     */
    @Override
    public void draw(int tex, RenderTarget target) {

        // A missing host and a host that is not transiting both lead to plain chained rendering.
        if (transitionHost == null || !transitionHost.isTransiting()) {
            int texId = tex;
            for (Pair<GlFilter, RenderTarget> p : pairs) {

                //滤镜链中有多个滤镜时，不绘制转场滤镜；仅剩它一个时用默认绘制代替
                if (p.first instanceof TransitionFilter && pairs.size() >= 2) {
                    // Transition stages sit first in pairs, so skipping them leaves the first
                    // editing or effect stage to read the source texture tex directly.
                    continue;
                }

                // A stage with its own RenderTarget is an intermediate one: bind it, clear the
                // previous frame's content, draw into it, and hand its texture to the next stage.
                // Per prepare, only the last pair lacks a target.
                if (p.second != null) {
                    p.second.bind();
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    p.first.draw(texId, p.second);
                    texId = p.second.getTextureId();
                } else {
                    // The last stage draws into the caller's target when one is given, otherwise
                    // into framebuffer 0, the default window surface.
                    if (target != null) {
                        target.bind();
                    } else {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    }
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    // A transition filter reaches this point only when it is the sole pair. It is
                    // then replaced by the inherited GlFilter draw, so the frame uses the base
                    // filter's rendering instead of the transition effect.
                    if (!(p.first instanceof TransitionFilter)) {
                        p.first.draw(texId, target);
                    } else {
                        super.draw(texId, target);
                    }
                }
            }
        } else {
            //当正在转场的时候，仅仅渲染转场滤镜
            for (Pair<GlFilter, RenderTarget> p : pairs) {
                // Only the first transition pair is used, and it reads the original tex rather
                // than any chained texture, so editing and effect stages are not applied during a
                // transition. If pairs holds no transition filter, nothing is bound, cleared or
                // drawn in this frame.
                if (p.first instanceof TransitionFilter) {
                    if (target != null) {
                        target.bind();
                    } else {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    }
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    // The host is called before draw, so anything it sets on the filter applies to
                    // this frame's draw.
                    transitionHost.doTransiting(p.first);
                    p.first.draw(tex, target);
                    break;
                }
            }
        }
    }

    /**
     * Passes a size change to the base filter, to every stage, and to every intermediate
     * RenderTarget, which is set up again at newSize so off-screen stages match the output
     * resolution. Before prepare, or after release, pairs is empty and only the base filter is
     * updated.
     */
    @Override
    public void onSizeChanged(Size oldSize, Size newSize) {
        super.onSizeChanged(oldSize, newSize);
        for (Pair<GlFilter, RenderTarget> p : pairs) {

            if (p.first != null) {
                p.first.onSizeChanged(oldSize, newSize);
            }
            if (p.second != null) {
                p.second.setup(newSize.getWidth(), newSize.getHeight());
            }
        }
    }

    /**
     * May be called at any time; draw reads the field on every call, so a new host takes effect on
     * the next frame.
     */
    public void setTransitionHost(TransitionController host) {
        this.transitionHost = host;
    }

    /**
     * Releases each stage's filter and RenderTarget, empties pairs, then releases the base filter.
     * The filters collection still holds the same objects, so prepare can rebuild pairs
     * afterwards. A draw between release and prepare renders nothing.
     */
    @Override
    public void release() {
        for (Pair<GlFilter, RenderTarget> p : pairs) {
            if (p.first != null) {
                p.first.release();
            }
            if (p.second != null) {
                p.second.release();
            }
        }
        pairs.clear();
        super.release();
    }

    /**
     * Prepares the base filter, then each stage, and appends the stages to pairs with transition
     * filters first. pairs is not cleared here, so prepare must not run twice without a release in
     * between, or every stage would appear twice.
     */
    @Override
    public void prepare() {
        super.prepare();

        if (filters == null)
            return;

        //先添加转场滤镜
        int i = 0;
        // i counts stages added across both loops, so ++i < filters.size() holds for every stage
        // except the last one added. That stage gets a null target and becomes the output stage.
        // With three filters, the first two added get a RenderTarget and the third gets null.
        for (GlFilter f : filters) {
            if (f instanceof TransitionFilter) {
                f.prepare();
                pairs.add(Pair.create(f, ++i < filters.size() ? new RenderTarget() : null));
            }
        }

        //再添加编辑/美化滤镜
        for (GlFilter f : filters) {
            // The second pass keeps construction order for editing and effect filters, which
            // follow all transition filters in pairs.
            if (f instanceof TransitionFilter) {
                continue;
            }
            f.prepare();
            pairs.add(Pair.create(f, ++i < filters.size() ? new RenderTarget() : null));
        }
    }

    /**
     * Reports whether any filter is a transition, judged by type rather than by class. Enum
     * compareTo compares declaration order, so this matches each type declared from
     * TRANSITION_BOUNCE through TRANSITION_WIPE_RIGHT inclusive; a transition constant declared
     * outside that span would not be counted. It reads filters rather than pairs, so it answers
     * the same before prepare and after release.
     */
    public boolean hasTransition() {
        for (GlFilter f : filters) {
            GlFilterType type = this.typeOf(f);
            if (type.compareTo(GlFilterType.TRANSITION_BOUNCE) >= 0 && type.compareTo(GlFilterType.TRANSITION_WIPE_RIGHT) <= 0) {
                return true;
            }
        }
        return false;
    }
}
