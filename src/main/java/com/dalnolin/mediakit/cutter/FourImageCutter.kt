package com.dalnolin.mediakit.cutter

/**
 * 四宫格：2 列 2 行
 */
class FourImageCutter : ImageCutter(2, 2)
