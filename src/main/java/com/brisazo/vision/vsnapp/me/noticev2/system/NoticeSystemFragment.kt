/*
 * Shows the system notice tab. The factory stores the notice type in the fragment's arguments
 * under the base fragment's key. createAdapter returns a NoticeSystemAdapter whose item, avatar
 * and image clicks go to the base fragment's jump, profile and picture-dialog helpers.
 */
package com.brisazo.vision.vsnapp.me.noticev2.system

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.MessageData
import com.brisazo.vision.vsnapp.me.noticev2.BaseNoticeFragment
import com.brisazo.vision.vsnapp.me.noticev2.NoticeActionListener
import com.brisazo.vision.vsnapp.me.noticev2.NoticeTitles
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter

class NoticeSystemFragment : BaseNoticeFragment() {

    companion object Factory {

        /**
         * The type is passed through the arguments Bundle instead of a constructor, because
         * Android restores arguments when it recreates the fragment.
         */
        fun create(type: String): NoticeSystemFragment {
            val fragment = NoticeSystemFragment()

            val args = Bundle()
            args.putString(BaseNoticeFragment.noticeTypeKey, type)

            fragment.arguments = args

            return fragment
        }
    }

    override fun createAdapter(): BaseAdapter<MessageData, RecyclerView.ViewHolder> {
        val adapter = NoticeSystemAdapter()
        adapter.itemListener = (object : NoticeActionListener {
            override fun onItemClick(data: MessageData) {
                handleNoticeJump(data)
            }

            override fun onAvatarClick(itemData: MessageData) {
                openUserProfile(itemData)
            }

            override fun onImageClick(data: String) {
                showPictureDialog(data)
            }

        })
        return adapter
    }

    /**
     * The title comes from the shared NoticeTitles holder.
     */
    override fun getTitleText(): String {
        return NoticeTitles.systemTitle
    }
}
