/*
 * List item holding an add button that opens the media picker for videos. setDataToView ignores
 * its data and only binds AddButtonClickListener as the layout's callback. A tap on imageAdd
 * builds a PickerConfig and starts the picker for a result tagged with request code 200.
 */
package com.bratalia.privatedomain.view.video

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalnolin.mediakit.callback.ItemClickCallback
import com.dalnolin.mediakit.picker.ImagePicker
import com.dalnolin.mediakit.picker.PickerConfig
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.base.BaseObservableBean
import com.bratalia.privatedomain.base.BaseVMView
import com.bratalia.privatedomain.databinding.ViewEditVideoListItemAddLayoutBinding
import com.bratalia.privatedomain.select.MediaMimeType

class ItemEditVideoListAddView(context: Context): BaseVMView
    <BaseObservableBean, ViewEditVideoListItemAddLayoutBinding>(context) {

    override fun getLayoutId(): Int {
        return R.layout.view_edit_video_list_item_add_layout
    }

    override fun setDataToView(data: BaseObservableBean) {
        dataBinding!!.callback = AddButtonClickListener()
    }

    // Nested rather than inner, so it holds no reference to the item view and takes its context
    // from the clicked view.
    class AddButtonClickListener: ItemClickCallback(){
        override fun onViewClick(v: View) {
            val context = v.context
            when (v.id) {
                R.id.imageAdd -> {
                    val config = PickerConfig()
                    //文件类型
                    config.mimeType = MediaMimeType.typeVideo
                    //显示最大选择数量
                    config.maxCount = 15
                    //设置瀑布中一行的图标数量
                    config.spanCount = 1
                    //隐藏照相功能
                    config.showCamera = false
                    //设置监听器
                    config.callback = null
                    // The cast needs the view's context to be a FragmentActivity; any other
                    // context throws ClassCastException.
                    ImagePicker.getInstance().startForResult(context as FragmentActivity, config, 200)
                }
            }
        }
    }

}
