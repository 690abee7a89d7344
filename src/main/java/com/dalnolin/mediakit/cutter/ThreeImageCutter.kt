package com.dalnolin.mediakit.cutter

/**
 * 三宫格：3 列 1 行
 */
class ThreeImageCutter : ImageCutter(3, 1)
