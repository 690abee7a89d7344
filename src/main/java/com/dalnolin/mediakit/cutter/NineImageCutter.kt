package com.dalnolin.mediakit.cutter

/**
 * 九宫格：3 列 3 行
 */
class NineImageCutter : ImageCutter(3, 3)
