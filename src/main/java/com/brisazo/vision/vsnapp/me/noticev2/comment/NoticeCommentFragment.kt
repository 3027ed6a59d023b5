/*
 * Defines the comment notice screen as a BaseNoticeFragment subclass that supplies only its title
 * and a NoticeCommentAdapter. The adapter's listener sends image, item and avatar clicks back into
 * the base fragment's showPictureDialog, handleNoticeJump and openUserProfile.
 */
package com.brisazo.vision.vsnapp.me.noticev2.comment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.MessageData
import com.brisazo.vision.vsnapp.me.noticev2.BaseNoticeFragment
import com.brisazo.vision.vsnapp.me.noticev2.NoticeActionListener
import com.brisazo.vision.vsnapp.me.noticev2.NoticeTitles
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter

class NoticeCommentFragment : BaseNoticeFragment() {
    /**
     * Factory stores the notice type under noticeTypeKey in the arguments bundle, so the fragment can
     * read it back after being recreated from saved state.
     */
    companion object Factory {
        fun create(type: String) = NoticeCommentFragment().apply {
            val bundle = Bundle()
            bundle.putString(BaseNoticeFragment.noticeTypeKey, type)
            this.arguments = bundle
        }
    }

    override fun getTitleText(): String = NoticeTitles.commentTitle

    /**
     * A new adapter and a new listener are built on each call. The listener is assigned inside
     * apply, so it is already set when the adapter is returned. The image callback passes the
     * string it receives from the adapter straight to showPictureDialog.
     */
    override fun createAdapter(): BaseAdapter<MessageData, RecyclerView.ViewHolder> {
        return NoticeCommentAdapter().apply {
            listener = object : NoticeActionListener {
                override fun onImageClick(data: String) {
                    showPictureDialog(data)
                }

                override fun onItemClick(data: MessageData) {
                    handleNoticeJump(data)
                }

                override fun onAvatarClick(itemData: MessageData) {
                    openUserProfile(itemData)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
