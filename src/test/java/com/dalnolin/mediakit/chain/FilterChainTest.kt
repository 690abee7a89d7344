/*
 * Builds FilterChains from GlFilterConfig builders. The checks cover which filter each setting
 * produces, the order passes are prepared in, which passes get a render target, and how targets
 * are sized and freed. chain() is the shared factory, and types() maps each filter back to its
 * GlFilterType through typeOf. The call order used throughout is prepare, then onSizeChanged, then
 * draw or release, because pairs and their targets are read only after prepare.
 */
package com.dalnolin.mediakit.chain

import android.util.Size
import com.dalnolin.mediakit.editor.CropFilter
import com.dalnolin.mediakit.framebuffer.RenderTarget
import com.dalnolin.mediakit.magic.MagicFilter
import com.dalnolin.mediakit.render.filter.GlFilterConfig
import com.dalnolin.mediakit.render.filter.GlFilterType
import com.dalnolin.mediakit.render.filter.GlFilterType.*
import com.dalnolin.mediakit.transition.TransitionFilter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FilterChainTest {

    /**
     * apply runs the block on a fresh builder, so each call yields its own config.
     */
    private fun chain(build: GlFilterConfig.Builder.() -> Unit) =
        FilterChain(RuntimeEnvironment.getApplication().resources, GlFilterConfig.Builder().apply(build).build())

    private fun FilterChain.types() = filters.map { typeOf(it) }

    @Test
    fun everyMagicAndTransitionTypeGetsItsOwnFilter() {
        // `..` on enums compares ordinals, so these ranges depend on declaration order. The counts
        // 27 and 29 pin that order.
        val magics = GlFilterType.values().filter { it in MAGIC_SAKURA..MAGIC_SWEETS }
        val transitions = GlFilterType.values().filter { it in TRANSITION_BOUNCE..TRANSITION_WIPE_RIGHT }
        assertEquals(27, magics.size)
        assertEquals(29, transitions.size)
        val classes = HashSet<Class<*>>()
        for (type in magics + transitions) {
            val chain = chain { if (type in magics) setMagic(type) else setTransition(type) }
            assertEquals(listOf(type), chain.types())
            val filter = chain.findFilter(type)
            assertTrue(type.name, if (type in magics) filter is MagicFilter else filter is TransitionFilter)
            assertEquals(type in transitions, chain.hasTransition())
            // A set of 56 classes after 56 types shows that no two types share a filter class.
            classes += filter.javaClass
        }
        assertEquals(56, classes.size)
    }

    @Test
    fun noneCasesDrawThroughOnePassThroughFilter() {
        // The second chain sets only clip range, compression, mute and rotation. None of these
        // adds a filter, so both chains end up with one UNKNOWN pass-through GlFilter.
        for (chain in listOf(chain { }, chain { setClipRange(0, 1000); setCompress(640, 360, 1_000_000); setMute(true); setRotation(90) })) {
            assertEquals(listOf(UNKNOWN), chain.types())
            assertEquals(GlFilter::class.java, chain.filters.single().javaClass)
            assertFalse(chain.hasTransition())
        }
        // 只保留最后一次选择的魔法滤镜
        assertEquals(listOf(MAGIC_WARM), chain { setMagic(MAGIC_COOL); setMagic(MAGIC_WARM) }.types())
    }

    @Test
    fun transitionIsPreparedFirstAndOnlyTheLastPassDrawsToTheTarget() {
        val chain = chain {
            setClipRange(0, 2000)
            setCropRect(10, 20, 100, 50)
            setMagic(MAGIC_INKWELL)
            setTransition(TRANSITION_CUBE)
        }
        // The clip range adds nothing, so the filters follow crop, magic, transition.
        assertEquals(listOf(EDITOR_CROP, MAGIC_INKWELL, TRANSITION_CUBE), chain.types())
        assertTrue(chain.findFilter(EDITOR_CROP) is CropFilter)

        chain.prepare()
        // After prepare the transition moves to the front, and crop and magic keep their order.
        assertEquals(listOf(TRANSITION_CUBE, EDITOR_CROP, MAGIC_INKWELL), chain.pairs.map { chain.typeOf(it.first) })
        val targets = chain.pairs.map { it.second }
        // Only the last pair has no RenderTarget; each earlier pass renders into its own target.
        assertEquals(listOf(true, true, false), targets.map { it != null })

        chain.onSizeChanged(Size(1280, 720), Size(1280, 720))
        // onSizeChanged gives every target a texture. release below empties pairs and sets each
        // textureId back to 0.
        assertTrue(targets.filterNotNull().all { it.textureId != 0 })

        chain.release()
        assertTrue(chain.pairs.isEmpty())
        assertTrue(targets.filterNotNull().all { it.textureId == 0 })
    }

    @Test
    fun resizingTheChainSizesEveryPassToTheNewFrame() {
        val chain = chain { setCropRect(10, 20, 100, 50); setMagic(MAGIC_INKWELL) }
        chain.prepare()
        // With input 640x360 and output 1280x720, the single target and both filters take width
        // 1280, the second size. Reflection reads the private width of RenderTarget.
        chain.onSizeChanged(Size(640, 360), Size(1280, 720))
        val width = RenderTarget::class.java.getDeclaredField("width").apply { isAccessible = true }
        assertEquals(listOf(1280), chain.pairs.mapNotNull { it.second }.map { width.getInt(it) })
        assertEquals(listOf(1280, 1280), chain.pairs.map { it.first.width })
    }

    @Test
    fun aBuilderBuiltTwiceKeepsItsBackground() {
        val builder = GlFilterConfig.Builder().setBackground(null, 5).setMagic(MAGIC_WARM)
        // A second build yields the same keys, so build does not use up the background entry. Keys
        // keep insertion order, with the background first.
        assertEquals(listOf(EDITOR_BACKGROUND, MAGIC_WARM), builder.build().configs.keys.toList())
        assertEquals(listOf(EDITOR_BACKGROUND, MAGIC_WARM), builder.build().configs.keys.toList())
    }

    @Test
    fun negativeRotationTurnsTheOtherWay() {
        // Negative angles gain 360, so -90 becomes 270 and -270 becomes 90. The positive 90 stays
        // 90.
        for ((angle, rotation) in listOf(-90 to 270, -180 to 180, -270 to 90, 90 to 90)) {
            val config = GlFilterConfig.Builder().setRotation(angle).build().configs[EDITOR_ROTATE] as FilterConfigs.ValueConfig<*>
            assertEquals("$angle", rotation, config.value)
        }
    }

    @Test
    fun transitionFilterIsDrivenOnlyWhileTheHostIsTransiting() {
        val chain = chain { setMagic(MAGIC_SUNSET); setTransition(TRANSITION_FADE_COLOR) }
        val driven = ArrayList<GlFilter>()
        var transiting = false
        // The host records each filter it is asked to drive and sets its progress to 0.5.
        chain.setTransitionHost(object : FilterChain.TransitionController {
            override fun doTransiting(filter: GlFilter) {
                driven += filter
                (filter as TransitionFilter).setProgress(0.5f)
            }

            override fun isTransiting() = transiting
        })
        chain.prepare()
        chain.onSizeChanged(Size(640, 360), Size(640, 360))

        // While transiting is false, draw never calls doTransiting. After the flip, only the
        // transition filter is passed, and only once.
        chain.draw(1, null)
        assertTrue(driven.isEmpty())
        transiting = true
        chain.draw(1, null)
        assertEquals(listOf(chain.findFilter(TRANSITION_FADE_COLOR)), driven)
    }
}
