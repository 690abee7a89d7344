/*
 * Draws a collage in which the piece at each list index fills that area of the current
 * PuzzleLayout, with optional divider lines, an outer border and an outline on the selected area.
 * Drawing reuses one path, bounds rectangle and shader matrix. areaPath fills the path and bounds,
 * and pieceMatrix must run after it because it scales from those bounds. Touch drags the image
 * inside the pressed area, and a tap selects an area. Rotate, flip and replace then act on the
 * selection, and swapPiece arms an exchange with the next tapped area.
 */
package com.bratalia.privatedomain.view.puzzleview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max

/**
 * 拼图视图：按 PuzzleLayout 把图片逐块铺满（居中裁剪），支持边框线、间距、圆角，
 * 点选一块后可拖动、旋转、翻转、替换，或与下一次点选的块交换。
 */
open class PuzzleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * orient accumulates rotations and flips. dx and dy are the drag offset in pixels, which
     * pieceMatrix clamps so the image keeps covering its area.
     */
    private class Piece(val bitmap: Bitmap, val path: String) {
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val orient = Matrix()
        var dx = 0f
        var dy = 0f
    }

    private var puzzleLayout: PuzzleLayout? = null
    private val pieces = ArrayList<Piece>()
    /**
     * selected, swapFrom and touched are area indexes, with -1 for none. touched is the area under
     * the last ACTION_DOWN.
     */
    private var selected = -1
    private var swapFrom = -1
    private var touchEnable = true
    private var needDrawLine = false
    private var needDrawOuterLine = false
    private var lineSize = 4
    private var animateDuration = 300
    private var padding = 0f
    private var radian = 0f
    private var downX = 0f
    private var downY = 0f
    private var moved = false
    private var touched = -1

    private val piecePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 6f }
    private var selectedLineColor = Color.BLUE
    private var handleBarColor = Color.BLUE
    private val path = Path()
    private val bounds = RectF()
    private val shaderMatrix = Matrix()

    val pieceRadian: Float
        get() = radian

    /**
     * Pieces are dropped because their indexes belonged to the old layout, so bitmaps must be
     * added again.
     */
    fun setPuzzleLayout(layout: PuzzleLayout) {
        puzzleLayout = layout
        pieces.clear()
        selected = -1
        swapFrom = -1
        invalidate()
    }

    fun setTouchEnable(enable: Boolean) {
        touchEnable = enable
    }

    fun setNeedDrawLine(need: Boolean) {
        needDrawLine = need
        invalidate()
    }

    fun setNeedDrawOuterLine(need: Boolean) {
        needDrawOuterLine = need
        invalidate()
    }

    fun setLineSize(size: Int) {
        lineSize = size
        invalidate()
    }

    fun getLineSize(): Int = lineSize

    fun setLineColor(color: Int) {
        linePaint.color = color
        invalidate()
    }

    fun setSelectedLineColor(color: Int) {
        selectedLineColor = color
    }

    /** 等待交换时选中块的描边颜色 */
    fun setHandleBarColor(color: Int) {
        handleBarColor = color
    }

    fun setAnimateDuration(duration: Int) {
        animateDuration = duration
    }

    fun setPiecePadding(padding: Float) {
        this.padding = padding
        invalidate()
    }

    fun setPieceRadian(radian: Float) {
        this.radian = radian
        invalidate()
    }

    fun addPiece(bitmap: Bitmap) {
        val layout = puzzleLayout ?: return
        // Calls made before a layout is set are ignored, as are bitmaps beyond the area count.
        // Pieces added here carry an empty path.
        if (pieces.size < layout.getAreaCount()) {
            pieces.add(Piece(bitmap, ""))
            invalidate()
        }
    }

    fun addPieces(bitmaps: List<Bitmap>?) {
        bitmaps?.forEach { addPiece(it) }
    }

    fun isComplete(): Boolean = puzzleLayout != null && pieces.size == puzzleLayout!!.getAreaCount()

    /** 记下选中的块，下一次点选另一块时两块交换 */
    fun swapPiece() {
        // With nothing selected this stores -1, so no exchange is armed.
        swapFrom = selected
        invalidate()
    }

    fun rotatePiece(degrees: Float) {
        if (selected < 0) return
        // The matrix first centres the bitmap on the origin, so this turns the image about its own
        // centre. For example, 90 degrees makes a 400 by 200 bitmap 200 wide and 400 tall, and
        // pieceMatrix rescales it to cover.
        pieces[selected].orient.postRotate(degrees)
        invalidate()
    }

    fun flipPiece() {
        if (selected < 0) return
        pieces[selected].orient.postScale(-1f, 1f)
        invalidate()
    }

    fun replacePiece(bitmap: Bitmap, path: String) {
        if (selected < 0) return
        // A new Piece starts with no rotation, flip or offset.
        pieces[selected] = Piece(bitmap, path)
        invalidate()
    }

    fun clearSelection() {
        selected = -1
        swapFrom = -1
        invalidate()
    }

    fun release() {
        pieces.clear()
        selected = -1
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val layout = puzzleLayout ?: return
        val w = width.toFloat()
        val h = height.toFloat()
        val effect = if (radian > 0) CornerPathEffect(radian) else null
        piecePaint.pathEffect = effect
        for (i in pieces.indices) {
            val piece = pieces[i]
            areaPath(layout, i)
            pieceMatrix(piece)
            piece.shader.setLocalMatrix(shaderMatrix)
            piecePaint.shader = piece.shader
            canvas.drawPath(path, piecePaint)
        }
        linePaint.strokeWidth = lineSize.toFloat()
        if (needDrawLine && lineSize > 0) {
            for (l in layout.lines) canvas.drawLine(l[0] * w, l[1] * h, l[2] * w, l[3] * h, linePaint)
        }
        if (needDrawOuterLine && lineSize > 0) {
            linePaint.style = Paint.Style.STROKE
            // The border is inset by half the stroke so all of it lands inside the view. For
            // example, a size of 4 spans 2 to w minus 2.
            canvas.drawRect(lineSize / 2f, lineSize / 2f, w - lineSize / 2f, h - lineSize / 2f, linePaint)
            linePaint.style = Paint.Style.FILL
        }
        if (selected >= 0 && selected < pieces.size) {
            areaPath(layout, selected)
            // A piece armed for a swap is outlined in handleBarColor instead of the selection
            // colour.
            selectedPaint.color = if (swapFrom == selected) handleBarColor else selectedLineColor
            selectedPaint.pathEffect = effect
            canvas.drawPath(path, selectedPaint)
        }
    }

    private fun areaPath(layout: PuzzleLayout, index: Int) {
        // getArea returns four corners as eight pixel values, x then y, for the current size and
        // padding. computeBounds stores their axis-aligned box for pieceMatrix.
        val q = layout.getArea(index, width.toFloat(), height.toFloat(), padding)
        path.reset()
        path.moveTo(q[0], q[1])
        for (i in 1 until 4) path.lineTo(q[i * 2], q[i * 2 + 1])
        path.close()
        path.computeBounds(bounds, true)
    }

    /** 图片按自身朝向放大到盖满块的外接矩形，居中后加上拖动的偏移（不露出空白） */
    private fun pieceMatrix(piece: Piece) {
        val bw = piece.bitmap.width.toFloat()
        val bh = piece.bitmap.height.toFloat()
        shaderMatrix.setTranslate(-bw / 2, -bh / 2)
        shaderMatrix.postConcat(piece.orient)
        val r = RectF(-bw / 2, -bh / 2, bw / 2, bh / 2)
        piece.orient.mapRect(r)
        // This scale covers the area. For example, a 400 by 200 image in a 300 by 300 box scales
        // by max(0.75, 1.5) = 1.5 to 600 by 300, leaving 150 px of horizontal slack each way and
        // none vertically.
        val scale = max(bounds.width() / r.width(), bounds.height() / r.height())
        shaderMatrix.postScale(scale, scale)
        val maxDx = max(0f, (r.width() * scale - bounds.width()) / 2)
        val maxDy = max(0f, (r.height() * scale - bounds.height()) / 2)
        // The clamped values are written back, so dragging past an edge is not remembered.
        piece.dx = piece.dx.coerceIn(-maxDx, maxDx)
        piece.dy = piece.dy.coerceIn(-maxDy, maxDy)
        shaderMatrix.postTranslate(bounds.centerX() + piece.dx, bounds.centerY() + piece.dy)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val layout = puzzleLayout
        if (!touchEnable || layout == null || width == 0 || height == 0) return false
        val index = layout.findArea(event.x / width, event.y / height)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                moved = false
                touched = index
            }
            MotionEvent.ACTION_MOVE -> {
                // A drag starts once the finger moves more than 10 px in combined x and y. After
                // that, every move counts until the next ACTION_DOWN.
                if (moved || abs(event.x - downX) + abs(event.y - downY) > 10) {
                    moved = true
                    // 拖动按下的那块里的图片
                    if (touched in pieces.indices) {
                        // Each move adds only the change since the last event, because the
                        // reference point is reset below. The pressed area keeps moving even if
                        // the finger leaves it.
                        pieces[touched].dx += event.x - downX
                        pieces[touched].dy += event.y - downY
                        downX = event.x
                        downY = event.y
                        invalidate()
                    }
                }
            }
            // Only a tap, not a drag, on an area that has a piece selects it.
            MotionEvent.ACTION_UP -> if (!moved && index in pieces.indices) {
                // Tapping the armed piece itself skips the exchange and just disarms it.
                if (swapFrom in pieces.indices && swapFrom != index) {
                    val from = pieces[swapFrom]
                    pieces[swapFrom] = pieces[index]
                    pieces[index] = from
                    // Both exchanged pieces restart centred in their new areas. Their rotations
                    // and flips are kept.
                    from.dx = 0f
                    from.dy = 0f
                    pieces[swapFrom].dx = 0f
                    pieces[swapFrom].dy = 0f
                }
                swapFrom = -1
                selected = index
                invalidate()
            }
        }
        // ACTION_DOWN must be consumed too, or the later move and up events would not arrive here.
        return true
    }
}
