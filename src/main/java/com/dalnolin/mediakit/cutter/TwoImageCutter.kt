package com.dalnolin.mediakit.cutter

/**
 * 两宫格：2 列 1 行
 */
class TwoImageCutter : ImageCutter(2, 1)
