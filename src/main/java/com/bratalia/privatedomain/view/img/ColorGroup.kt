package com.bratalia.privatedomain.view.img

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/**
 * 涂鸦颜色的单选组
 */
class ColorGroup(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs) {

    /**
     * 选中的颜色按钮 id
     */
    fun getBtnId(): Int = checkedRadioButtonId
}
