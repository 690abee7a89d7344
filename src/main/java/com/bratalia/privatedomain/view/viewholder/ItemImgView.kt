/*
 * Item view that shows one ImgInfo by handing the whole object to its generated layout binding,
 * with BaseVMView calling getLayoutId and setDataToView.
 */
package com.bratalia.privatedomain.view.viewholder

import android.content.Context
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.base.BaseVMView
import com.bratalia.privatedomain.bean.ImgInfo
import com.bratalia.privatedomain.databinding.ViewItemImgLayoutBinding

class ItemImgView(context: Context) :
    BaseVMView<ImgInfo, ViewItemImgLayoutBinding>(context) {
    override fun getLayoutId(): Int = R.layout.view_item_img_layout

    override fun setDataToView(data: ImgInfo) {
        dataBinding!!.imgInfo = data
    }

}
