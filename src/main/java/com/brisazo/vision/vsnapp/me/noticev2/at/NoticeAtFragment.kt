/*
 * Defines a notice fragment whose list adapter sends row taps to the inherited notice-jump
 * handler, avatar taps to the profile opener and image taps to the picture dialog, and whose title
 * comes from NoticeTitles.
 */
package com.brisazo.vision.vsnapp.me.noticev2.at

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.user.MessageData
import com.brisazo.vision.vsnapp.me.noticev2.BaseNoticeFragment
import com.brisazo.vision.vsnapp.me.noticev2.NoticeActionListener
import com.brisazo.vision.vsnapp.me.noticev2.NoticeTitles
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter

class NoticeAtFragment : BaseNoticeFragment() {

    override fun createAdapter(): BaseAdapter<MessageData, RecyclerView.ViewHolder> {
        return NoticeAtAdapter().apply {
            listener = (object : NoticeActionListener {
                override fun onItemClick(itemData: MessageData) {
                    handleNoticeJump(itemData)
                }

                override fun onAvatarClick(itemData: MessageData) {
                    openUserProfile(itemData)
                }

                override fun onImageClick(imageUrl: String) {
                    showPictureDialog(imageUrl)
                }
            })
        }
    }

    override fun getTitleText() = NoticeTitles.getAtTitle()

    companion object {
        // Builds an instance with the given type stored in its arguments under the base fragment's
        // notice type key, so the type is set before the fragment is shown.
        fun newInstance(type: String): NoticeAtFragment {
            return NoticeAtFragment().apply {
                arguments = Bundle().apply {
                    putString(BaseNoticeFragment.noticeTypeKey, type)
                }
            }
        }
    }
}
