package com.dalnolin.mediakit.cutter

/**
 * 六宫格：3 列 2 行
 */
class SixImageCutter : ImageCutter(3, 2)
