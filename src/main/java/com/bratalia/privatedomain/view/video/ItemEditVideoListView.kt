/*
 * List item for one EditVideoInfo: setDataToView binds the data, forwards long presses on
 * frameLayout to longClickListener and routes clicks by view id. The play and up buttons call the
 * edit listener at once. Delete first shows a confirm dialog and calls onVideoRemoved only after
 * OK. The owner sets both listeners through the setters, and they are read when the event fires,
 * so they can be set before or after binding. A null listener makes the event do nothing.
 */
package com.bratalia.privatedomain.view.video

import android.content.Context
import android.view.View
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.callback.ItemClickCallback
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.base.BaseVMView
import com.bratalia.privatedomain.bean.EditVideoInfo
import com.bratalia.privatedomain.databinding.ViewEditVideoListItemLayoutBinding
import com.bratalia.privatedomain.view.video.list.EditVideoListLayout

class ItemEditVideoListView(context: Context): BaseVMView
    <EditVideoInfo, ViewEditVideoListItemLayoutBinding>(context) {

    private var editListener: EditVideoListLayout.EditVideoListItemListener? = null
    //长按的监听
    private var longClickListener: View.OnLongClickListener? = null


    override fun getLayoutId(): Int {
        return R.layout.view_edit_video_list_item_layout
    }

    // Hides the right image and upLabel, and does nothing while the binding or rightImage is still
    // null; showIcon does the reverse.
    fun hideIcon(){
        if (dataBinding?.rightImage != null) {
            dataBinding?.rightImage?.visibility = View.GONE
            dataBinding?.root?.findViewById<View>(R.id.upLabel)?.visibility = View.GONE
        }
    }

    fun showIcon(){
        if (dataBinding?.rightImage != null) {
            dataBinding?.rightImage?.visibility = View.VISIBLE
            dataBinding?.root?.findViewById<View>(R.id.upLabel)?.visibility = View.VISIBLE
        }
    }

    fun setEditVideoListItemChangeListener(listener: EditVideoListLayout.EditVideoListItemListener?) {
        editListener = listener
    }

    fun setEditVideoListItemLongListener(listener: View.OnLongClickListener?){
        longClickListener = listener
    }

    override fun setDataToView(data: EditVideoInfo) {
        dataBinding!!.videoInfo = data
        // Returns true even when no listener is set, so the long press is always consumed.
        dataBinding!!.frameLayout.setOnLongClickListener {
            longClickListener?.onLongClick(it)
            true
        }
        dataBinding!!.callback = object : ItemClickCallback() {
            override fun onViewClick(v: View) {
                when (v.id) {
                    R.id.playButton -> {
                        editListener?.onVideoSelected(data)
                    }
                    // Hands this item and its data to DeleteConfirmListener so that OK can reach
                    // the item's listener.
                    R.id.deleteButton -> {
                        //删除项目
                        DialogUtil.showConfirm(context, false, context.resources.getString(R.string.dialog_delete_hint), context.resources.getString(R.string.dialog_delete_msg),
                            context.resources.getString(R.string.ok), context.resources.getString(R.string.cancel), DeleteConfirmListener(this@ItemEditVideoListView, data)
                        )
                    }
                    R.id.upButton -> {
                        editListener?.onVideoEditRequested(data)
                    }
                }
            }
        }
    }

    // Nested class that reaches the item's private editListener through itemView. Both buttons
    // close the dialog with DialogUtil.dismiss() first, and only OK reports the removal.
    class DeleteConfirmListener(val itemView: ItemEditVideoListView, val info: EditVideoInfo): DialogUtil.ConfirmListener{
        override fun onOk() {
            DialogUtil.dismiss()
            itemView.editListener?.onVideoRemoved(info)
        }

        override fun onCancel() {
            DialogUtil.dismiss()
        }

    }
}
