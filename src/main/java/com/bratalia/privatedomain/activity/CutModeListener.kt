/*
 * Passes the cut type chosen in the panel straight to the on-screen crop view; nothing is stored
 * in the view model.
 */
package com.bratalia.privatedomain.activity

import com.bratalia.privatedomain.view.video.cut.EditVideoCutLayout
import com.bratalia.privatedomain.view.video.cut.VideoCutView

class CutModeListener(private val activity: EditVideoActivity) : EditVideoCutLayout.CutListener {
    override fun onCutTypeSelected(mode: VideoCutView.CutType) {
        activity.mBinding.videoCutView.setCropMode(mode)

    }

}
