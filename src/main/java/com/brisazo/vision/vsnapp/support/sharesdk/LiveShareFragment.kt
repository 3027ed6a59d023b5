/*
 * Shows the share sheet for a live room with share tips turned off and copy-link as its share
 * type, plus a row that reflects the current link-mic mode. setupActions runs the base setup
 * first, then wires that row and sets its icon and label once from LinkMicModeHolder.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.live.room.exit.LinkMicMode
import com.brisazo.vision.vsnapp.live.room.exit.LinkMicModeHolder
import kotlinx.android.synthetic.main.fragment_share_live.*

class LiveShareFragment : BaseShareFragment() {


    override fun showShareTips(): Boolean {
        return false
    }

    private fun updateLiveModeIcon() {
        // When the mode is AUDIO the row shows the play_video label, otherwise the play_audio
        // label.
        val isLiveMode = LinkMicModeHolder.mode == LinkMicMode.AUDIO
        icon_live_mode.text = if (isLiveMode) "\ue709" else "\ue720"
        tv_live_mode_des.text = getString(
            if (isLiveMode) {
                R.string.play_video
            } else {
                R.string.play_audio
            }
        )
    }

    override fun setupActions() {
        super.setupActions()
        ll_live_mode_container.onSingleClick {
            (getShareCallback() as? LiveShareCallback)?.onDismiss()
            dismissAllowingStateLoss()
        }
        updateLiveModeIcon()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_share_live, container, false)
    }

    override fun getShareType(): ShareChannel {
        return ShareChannel.COPY_LINK
    }
}
