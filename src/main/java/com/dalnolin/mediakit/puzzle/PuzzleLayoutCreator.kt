/*
 * Maps a piece count and a theme id to a puzzle layout. Each count from 1 to 9 has band
 * arrangements in BANDS, and each arrangement yields two themes, one even and one odd. The layout
 * classes read their arrangement through getBands.
 */
package com.dalnolin.mediakit.puzzle

import com.bratalia.privatedomain.view.puzzleview.PuzzleLayout

/**
 * 拼图模板的来源：type 0 为斜线模板，1 为直线模板；每个块数有若干主题（条带排法 × 横排/竖排）
 */
object PuzzleLayoutCreator {

    /** 每个块数的条带排法：每个数字是一条带里的块数 */
    private val BANDS = arrayOf(
        arrayOf(intArrayOf(1)),
        arrayOf(intArrayOf(2)),
        arrayOf(intArrayOf(3), intArrayOf(1, 2), intArrayOf(2, 1)),
        arrayOf(intArrayOf(2, 2), intArrayOf(4), intArrayOf(1, 3), intArrayOf(3, 1)),
        arrayOf(intArrayOf(2, 3), intArrayOf(3, 2), intArrayOf(2, 1, 2)),
        arrayOf(intArrayOf(3, 3), intArrayOf(2, 2, 2), intArrayOf(1, 2, 3)),
        arrayOf(intArrayOf(3, 4), intArrayOf(2, 3, 2), intArrayOf(3, 1, 3)),
        arrayOf(intArrayOf(4, 4), intArrayOf(3, 2, 3), intArrayOf(2, 2, 2, 2)),
        arrayOf(intArrayOf(3, 3, 3), intArrayOf(4, 1, 4), intArrayOf(2, 3, 4))
    )

    fun getPuzzleLayout(type: Int, pieceSize: Int, themeId: Int): PuzzleLayout {
        // Any type other than 0 gives the straight layout.
        return if (type == 0) NumberSlantLayout(pieceSize, themeId) else NumberStraightLayout(pieceSize, themeId)
    }

    /** 某块数可选的全部模板：先斜线，后直线（一块时只有直线） */
    fun getPuzzleLayouts(pieceSize: Int): List<PuzzleLayout> {
        val themes = 0 until getThemeCount(pieceSize)
        // With one piece there is a single theme and no slant layouts.
        val slant = if (pieceSize > 1) themes.map { NumberSlantLayout(pieceSize, it) } else emptyList()
        return slant + themes.map { NumberStraightLayout(pieceSize, it) }
    }

    /**
     * pieceSize must be 1 to 9 to index BANDS; for example, 4 pieces have 4 arrangements and so 8
     * themes.
     */
    fun getThemeCount(pieceSize: Int): Int = if (pieceSize == 1) 1 else BANDS[pieceSize - 1].size * 2

    /**
     * Two themes share each arrangement; theme 5 with 3 pieces picks index 2, which is [2, 1].
     */
    internal fun getBands(pieceSize: Int, themeId: Int): IntArray = BANDS[pieceSize - 1][themeId / 2]
}
