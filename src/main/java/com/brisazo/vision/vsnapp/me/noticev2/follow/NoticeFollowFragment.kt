/*
 * Defines the follow notice screen on BaseNoticeFragment, giving it the follow title and a
 * NoticeFollowAdapter. Row clicks go to trackNoticeClick, whereas the comment screen sends them to
 * handleNoticeJump. In both screens, avatar clicks go to openUserProfile.
 */
package com.brisazo.vision.vsnapp.me.noticev2.follow

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.MessageData
import com.brisazo.vision.vsnapp.me.noticev2.BaseNoticeFragment
import com.brisazo.vision.vsnapp.me.noticev2.NoticeActionListener
import com.brisazo.vision.vsnapp.me.noticev2.NoticeTitles
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter

/**
 * Factory stores the notice type under noticeTypeKey in the arguments bundle, the same way the comment
 * fragment does.
 */
class NoticeFollowFragment : BaseNoticeFragment() {

    companion object Factory {
        fun create(type: String) = NoticeFollowFragment().apply {
            val bundle = Bundle()
            bundle.putString(BaseNoticeFragment.noticeTypeKey, type)
            this.arguments = bundle
        }
    }

    override fun getTitleText(): String = NoticeTitles.followTitle

    override fun createAdapter(): BaseAdapter<MessageData, RecyclerView.ViewHolder> {
        return NoticeFollowAdapter().apply {
            listener = object : NoticeActionListener {
                // NoticeFollowAdapter wires only the avatar and row clicks and never calls
                // onImageClick, so this body is not reached from that adapter.
                override fun onImageClick(data: String) {

                }

                override fun onItemClick(data: MessageData) {
                    trackNoticeClick(data)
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
