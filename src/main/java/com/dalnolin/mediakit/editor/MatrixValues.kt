package com.dalnolin.mediakit.editor

/**
 * 3x3 矩阵的 9 个值（与 android.graphics.Matrix.getValues 的顺序相同）
 */
class MatrixValues(private val data: FloatArray) {

    fun values(): FloatArray = data

    /**
     * 逆矩阵：把视图坐标换回图片坐标
     */
    fun inverted(): MatrixValues {
        val a = data
        // Cofactor expansion along the first row. The inverse is the adjugate below divided by
        // this value.
        val det = a[0] * (a[4] * a[8] - a[5] * a[7]) -
                a[1] * (a[3] * a[8] - a[5] * a[6]) +
                a[2] * (a[3] * a[7] - a[4] * a[6])
        val inv = floatArrayOf(
            a[4] * a[8] - a[5] * a[7], a[2] * a[7] - a[1] * a[8], a[1] * a[5] - a[2] * a[4],
            a[5] * a[6] - a[3] * a[8], a[0] * a[8] - a[2] * a[6], a[2] * a[3] - a[0] * a[5],
            a[3] * a[7] - a[4] * a[6], a[1] * a[6] - a[0] * a[7], a[0] * a[4] - a[1] * a[3]
        )
        // The matrix must be invertible: with det 0 every value becomes infinite or NaN.
        return MatrixValues(FloatArray(9) { inv[it] / det })
    }
}
