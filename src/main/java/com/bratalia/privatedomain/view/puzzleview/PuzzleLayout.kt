/*
 * Holds a collage template as quads in the unit square, each stored as eight floats in lt, rt, rb,
 * lb order, plus the dividing lines stored as x1, y1, x2, y2. build is protected, so only
 * subclasses fill it; it splits the square into bands and each band into pieces through split and
 * lerp. getArea scales a piece to pixels and shrinks it by padding, and findArea maps a unit point
 * back to a piece index, giving the lower index for a point on a shared line.
 */
package com.bratalia.privatedomain.view.puzzleview

import kotlin.math.hypot

/**
 * 拼图模板：在单位正方形内划分的若干四边形区域（lt, rt, rb, lb 共 8 个坐标）与分割线。
 * 先按行（或列）切成条带，每条再切成若干块；slant 不为 0 时分割线是斜的。
 */
open class PuzzleLayout {
    val areas = ArrayList<FloatArray>()
    val lines = ArrayList<FloatArray>()

    fun getAreaCount(): Int = areas.size

    /** bands：每条带的块数；vertical 为 true 时条带竖排 */
    protected fun build(bands: IntArray, vertical: Boolean, slant: Float) {
        val square = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        // The bands alternate their slant sign. Example: bands [1, 2] with vertical false and
        // slant 0 give two rows split at y 0.5, with the lower row cut at x 0.5. That yields three
        // areas and the lines (0, 0.5, 1, 0.5) then (0.5, 0.5, 0.5, 1).
        split(square, bands.size, vertical, slant).forEachIndexed { i, band ->
            areas.addAll(split(band, bands[i], !vertical, if (i % 2 == 0) slant else -slant))
        }
    }

    /** 把四边形切成 k 块：cutAcross 为 true 时沿竖直方向切（切点在上下边上），否则沿水平方向切（切点在左右边上） */
    private fun split(q: FloatArray, k: Int, cutAcross: Boolean, slant: Float): List<FloatArray> {
        // 两条被切的边：a 边（上或左）、b 边（下或右）
        val a = if (cutAcross) intArrayOf(0, 2) else intArrayOf(0, 6)
        val b = if (cutAcross) intArrayOf(6, 4) else intArrayOf(2, 4)
        val pa = ArrayList<FloatArray>()
        val pb = ArrayList<FloatArray>()
        for (j in 0..k) {
            // The end points get no shift, so the outer corners stay put. Inner cuts shift in
            // opposite directions on the two edges: with k 2 and slant 0.1, the j 1 cut sits at
            // 0.55 on edge a and 0.45 on edge b.
            val s = if (j == 0 || j == k) 0f else (if (j % 2 == 0) -slant else slant) / k
            pa.add(lerp(q, a[0], a[1], j.toFloat() / k + s))
            pb.add(lerp(q, b[0], b[1], j.toFloat() / k - s))
            if (j in 1 until k) lines.add(pa[j] + pb[j])
        }
        return (1..k).map { j ->
            if (cutAcross) pa[j - 1] + pa[j] + pb[j] + pb[j - 1] else pa[j - 1] + pb[j - 1] + pb[j] + pa[j]
        }
    }

    private fun lerp(q: FloatArray, from: Int, to: Int, t: Float): FloatArray =
        floatArrayOf(q[from] + (q[to] - q[from]) * t, q[from + 1] + (q[to + 1] - q[from + 1]) * t)

    /** 第 index 块在 width×height 内、向里收缩 padding 后的四个顶点 */
    fun getArea(index: Int, width: Float, height: Float, padding: Float): FloatArray {
        val p = FloatArray(8) { if (it % 2 == 0) areas[index][it] * width else areas[index][it] * height }
        val out = FloatArray(8)
        for (i in 0 until 4) {
            // 相邻两条边各自向内平移 padding 后的交点
            val e1 = offsetEdge(p, (i + 3) % 4, padding)
            val e2 = offsetEdge(p, i, padding)
            val cross = e1[2] * e2[3] - e1[3] * e2[2]
            // Solves p1 + t·d1 = p2 + s·d2 for t using 2D cross products.
            val t = ((e2[0] - e1[0]) * e2[3] - (e2[1] - e1[1]) * e2[2]) / cross
            out[i * 2] = e1[0] + e1[2] * t
            out[i * 2 + 1] = e1[1] + e1[3] * t
        }
        return out
    }

    private fun offsetEdge(p: FloatArray, i: Int, padding: Float): FloatArray {
        val j = (i + 1) % 4
        val dx = p[j * 2] - p[i * 2]
        val dy = p[j * 2 + 1] - p[i * 2 + 1]
        val len = hypot(dx, dy)
        // The normal (-dy, dx) points inward for lt, rt, rb, lb order with y pointing down; for a
        // 100x100 square with padding 5, the first corner becomes (5, 5).
        return floatArrayOf(p[i * 2] - dy / len * padding, p[i * 2 + 1] + dx / len * padding, dx, dy)
    }

    /** 点 (x, y)（单位坐标）所在的块，没有时为 -1 */
    fun findArea(x: Float, y: Float): Int = areas.indexOfFirst { q ->
        (0 until 4).all { i ->
            val j = (i + 1) % 4
            (q[j * 2] - q[i * 2]) * (y - q[i * 2 + 1]) - (q[j * 2 + 1] - q[i * 2 + 1]) * (x - q[i * 2]) >= 0
        }
    }
}
