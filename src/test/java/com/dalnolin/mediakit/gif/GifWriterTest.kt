/*
 * Checks two stages of the GIF path. YuvConverter turns NV21 bytes into ARGB bitmaps, and
 * FrameScaler plus GifEncoder write those bitmaps as a GIF that ImageIO reads back. NATIVE
 * graphics mode gives real pixel data to getPixel and to scaling. Every frame is split into two
 * colored halves, so a swapped channel or a wrong size shows up as a wrong color at a fixed pixel.
 */
package com.dalnolin.mediakit.gif

import android.graphics.Bitmap
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import javax.imageio.ImageIO
import javax.imageio.metadata.IIOMetadataNode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GifWriterTest {

    /** 一个 w×h 的 NV21 帧：左半一种颜色、右半另一种（Y 平面后接 V、U 交错） */
    private fun nv21(w: Int, h: Int, left: IntArray, right: IntArray): ByteArray {
        // NV21 holds w*h luma bytes followed by w*h/2 chroma bytes, so w and h are expected to be
        // even. A 4x2 frame takes 12 bytes.
        val data = ByteArray(w * h * 3 / 2)
        for (j in 0 until h) for (i in 0 until w) {
            data[j * w + i] = (if (i < w / 2) left[0] else right[0]).toByte()
        }
        // There is one chroma pair per 2x2 block: chroma row j covers luma rows 2j and 2j+1, with
        // V at the even offset and U at the odd one.
        for (j in 0 until h / 2) for (i in 0 until w step 2) {
            val c = if (i < w / 2) left else right
            data[w * h + j * w + i] = c[2].toByte()
            data[w * h + j * w + i + 1] = c[1].toByte()
        }
        return data
    }

    /**
     * By the checks below, these decode to near-pure red and blue.
     */
    private val red = intArrayOf(81, 90, 240)   // Y, U, V
    private val blue = intArrayOf(41, 240, 110)

    @Test
    fun nv21ToArgbKeepsVuOrder() {
        // Pixel (0,0) lies in the left half and (3,1) in the right half. Reading U before V would
        // swap the two colors.
        val bmp = YuvConverter(RuntimeEnvironment.getApplication()).toBitmap(nv21(4, 2, red, blue), 4, 2)
        val l = bmp.getPixel(0, 0)
        val r = bmp.getPixel(3, 1)
        assertTrue(Color.red(l) > 250 && Color.green(l) < 5 && Color.blue(l) < 5)
        assertTrue(Color.blue(r) > 250 && Color.red(r) < 5 && Color.green(r) < 5)
        assertEquals(255, Color.alpha(l))
    }

    @Test
    fun framesBecomeGifOfScaledSizeAndFrameCount() {
        val converter = YuvConverter(RuntimeEnvironment.getApplication())
        // A 64x48 frame limited to 32x32 keeps its aspect ratio at scale 0.5, giving 32x24 as
        // checked below.
        val scaler = FrameScaler.Builder().apply { setMaxWidth(32); setMaxHeight(32) }.build()
        val frames = listOf(nv21(64, 48, red, blue), nv21(64, 48, blue, red), nv21(64, 48, red, red))
            .map { scaler.scale(converter.toBitmap(it, 64, 48), true) }
        val file = File.createTempFile("frames", ".gif")
        val encoder = GifEncoder()
        encoder.setDelay(10f)
        // The first frame is set before start and the other two are added after it, giving three
        // images.
        encoder.setFirstFrame(frames[0])
        encoder.start(file.path)
        frames.drop(1).forEach { encoder.addFrame(it) }
        encoder.finish()

        val reader = ImageIO.getImageReadersByFormatName("gif").next()
        reader.input = ImageIO.createImageInputStream(file)
        assertEquals(3, reader.getNumImages(true))
        assertEquals(32, reader.getWidth(0))
        assertEquals(24, reader.getHeight(0))
        val first = reader.read(0)
        // x 2 lies in the red left half and x 29 in the blue right half of the 32 px frame. shr 16
        // extracts the red byte, and `and 0xff` extracts the blue byte.
        assertTrue((first.getRGB(2, 12) shr 16 and 0xff) > 200)
        assertTrue((first.getRGB(29, 12) and 0xff) > 200)
        val gce = (reader.getImageMetadata(1).getAsTree("javax_imageio_gif_image_1.0") as IIOMetadataNode)
            .getElementsByTagName("GraphicControlExtension").item(0) as IIOMetadataNode
        // The delay is read from the graphic control extension of the second image.
        assertEquals("10", gce.getAttribute("delayTime"))
        file.delete()
    }
}
