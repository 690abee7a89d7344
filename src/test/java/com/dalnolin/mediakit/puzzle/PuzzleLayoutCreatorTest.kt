/*
 * Checks that PuzzleLayoutCreator layouts tile the unit square for each type, piece count 1 to 9
 * and theme. Type 0 is slant and type 1 is straight. The checks cover piece count, that the areas
 * sum to 1, that there are count-1 dividing lines, and that only slant layouts have slanted lines.
 * area applies the shoelace formula to four x,y vertices, positive for the vertex order the
 * layouts use.
 */
package com.dalnolin.mediakit.puzzle

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.abs

class PuzzleLayoutCreatorTest {

    /**
     * Vertices are stored as x0,y0 to x3,y3, and j wraps the last vertex back to the first.
     */
    private fun area(q: FloatArray): Float =
        (0 until 4).sumOf { i -> val j = (i + 1) % 4; (q[i * 2] * q[j * 2 + 1] - q[j * 2] * q[i * 2 + 1]).toDouble() }.toFloat() / 2

    @Test
    fun eachTypeAndThemeTilesTheSquareWithTheAskedPieces() {
        // The theme range depends on the piece count, through getThemeCount.
        for (type in 0..1) for (size in 1..9) for (theme in 0 until PuzzleLayoutCreator.getThemeCount(size)) {
            val layout = PuzzleLayoutCreator.getPuzzleLayout(type, size, theme)
            assertEquals(size, layout.getAreaCount())
            assertEquals(theme, if (type == 0) (layout as NumberSlantLayout).getTheme() else (layout as NumberStraightLayout).getTheme())
            // 各块都是正面积的凸四边形，合起来正好铺满单位正方形
            layout.areas.forEach { assertTrue(area(it) > 0.02f) }
            assertEquals(1f, layout.areas.sumOf { area(it).toDouble() }.toFloat(), 1e-4f)
            // A line counts as slanted only when both its x and its y differ between the
            // endpoints.
            val slanted = layout.lines.count { abs(it[0] - it[2]) > 1e-4f && abs(it[1] - it[3]) > 1e-4f }
            assertEquals(size - 1, layout.lines.size)
            if (type == 0) assertEquals(size - 1, slanted) else assertEquals(0, slanted)
        }
    }

    @Test
    fun chooserListsSlantThenStraightThemes() {
        val layouts = PuzzleLayoutCreator.getPuzzleLayouts(3)
        // Three pieces give 6 slant themes followed by 6 straight ones. One piece gives a single
        // layout.
        assertEquals(12, layouts.size)
        assertTrue(layouts.take(6).all { it is NumberSlantLayout } && layouts.drop(6).all { it is NumberStraightLayout })
        assertEquals(1, PuzzleLayoutCreator.getPuzzleLayouts(1).size)
    }

    @Test
    fun paddingShrinksAPieceOnEverySide() {
        // Straight layout, 2 pieces, theme 0, piece 0 in a 200x100 frame with padding 5: the
        // 0..100 square shrinks by 5 on each side to 5..95.
        val q = PuzzleLayoutCreator.getPuzzleLayout(1, 2, 0).getArea(0, 200f, 100f, 5f)
        val expected = floatArrayOf(5f, 5f, 95f, 5f, 95f, 95f, 5f, 95f)
        for (i in 0 until 8) assertEquals(expected[i], q[i], 1e-3f)
        // The normalized point (0.9, 0.5) falls in piece 1 of the two-piece slant layout.
        assertEquals(1, PuzzleLayoutCreator.getPuzzleLayout(0, 2, 0).findArea(0.9f, 0.5f))
    }
}
