/*
 * Builds the like-notice screen by giving BaseNoticeFragment an adapter and a title. Clicks on an
 * avatar, a row or an image reach a NoticeActionListener, which hands them to the base fragment's
 * openUserProfile, handleNoticeJump and showPictureDialog.
 */
package com.brisazo.vision.vsnapp.me.noticev2.like

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.MessageData
import com.brisazo.vision.vsnapp.me.noticev2.BaseNoticeFragment
import com.brisazo.vision.vsnapp.me.noticev2.NoticeActionListener
import com.brisazo.vision.vsnapp.me.noticev2.NoticeTitles
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter

/**
 * 点赞 Fragment
 */
class NoticeLikeFragment : BaseNoticeFragment() {

    companion object {
        /**
         * The type string is stored under BaseNoticeFragment.noticeTypeKey in the arguments Bundle, so
         * it survives the fragment being recreated by the system.
         */
        fun newInstance(type: String) = NoticeLikeFragment().apply {
            arguments = Bundle().apply {
                putString(BaseNoticeFragment.noticeTypeKey, type)
            }
        }
    }

    override fun createAdapter(): BaseAdapter<MessageData, RecyclerView.ViewHolder> {
        return NoticeLikeAdapter().apply {
            // The listener is attached inside apply, before the adapter is returned to the base
            // class, so it is in place before the base class gets the adapter.
            listener = (object : NoticeActionListener {
                override fun onAvatarClick(itemData: MessageData) {
                    openUserProfile(itemData)
                }

                override fun onItemClick(data: MessageData) {
                    handleNoticeJump(data)
                }

                override fun onImageClick(data: String) {
                    showPictureDialog(data)
                }
            })
        }
    }

    override fun getTitleText(): String {
        return NoticeTitles.getLikeTitle()
    }
}
