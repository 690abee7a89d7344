/*
 * Builds a slant PuzzleLayout from its theme's band arrangement, passing true to build for odd
 * themes.
 */
package com.dalnolin.mediakit.puzzle

import com.bratalia.privatedomain.view.puzzleview.PuzzleLayout

/** 斜线拼图模板：主题为偶数时条带横排，奇数时竖排 */
class NumberSlantLayout(pieceSize: Int, private val theme: Int) : PuzzleLayout() {
    init {
        build(PuzzleLayoutCreator.getBands(pieceSize, theme), theme % 2 == 1, 0.15f)
    }

    fun getTheme(): Int = theme
}
