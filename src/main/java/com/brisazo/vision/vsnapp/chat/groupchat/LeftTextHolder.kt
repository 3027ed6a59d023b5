/*
 * Binds a text message from another member and rewrites it when the message replies to an earlier
 * one. TextHolder first binds the plain text. Then the reply-image label is hidden, and a
 * non-empty atMsgInfo is parsed by Gson into AtMsgInfo. A quoted text is shown in brackets above a
 * dashed line and the reply. A quoted image instead puts a tappable label above the reply. Finally
 * the bubble gets the background from getBackgroundRes, if there is one.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.groupchat.AtMsgInfo
import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.data.groupchat.GroupChatMsgType
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.LinkedEmojiTextView

@NBSInstrumented
class LeftTextHolder(containerView: View, chatAdapter: GroupChatAdapter) : TextHolder(containerView, chatAdapter) {

    private var viewCache: SparseArray<View>? = null

    @SuppressLint("SetTextI18n")
    override fun bind(it: GroupChatHistory) {
        super.bind(it)
        (findCachedView(R.id.replay_iv_text) as TextView).hide()
        // Only a non-empty atMsgInfo is parsed as JSON into AtMsgInfo; a reply to an unsupported
        // type leaves the super-bound text as is.
        if(!it.atMsgInfo.isNullOrEmpty()){
            // Malformed JSON makes Gson throw out of bind.
            val atMsg = Gson().fromJson(it.atMsgInfo,AtMsgInfo::class.java)
            when(atMsg.msgType){
                GroupChatMsgType.TEXT ->{
                    val name = getAtMessageText(atMsg,it)
                    // For example, nickname A, quoted content hi and a getAtMessageText result ok
                    // give 「A: hi」, then the dashed line, then ok on the last line.
                    val text =  "「"+atMsg.nickname+": "+atMsg.content.buildContentText(it) +"」\n"+ "- - - - - - - - - - - - - - -"+"\n" + name
                    (findCachedView(R.id.tv_text) as LinkedEmojiTextView).text = text
                }
                GroupChatMsgType.IMAGE -> {
                    // For an image reply the bubble holds only the getAtMessageText result; the
                    // quote moves to the separate label.
                    val backspan = getAtMessageText(atMsg,it)
                    (findCachedView(R.id.tv_text) as LinkedEmojiTextView).text = backspan
                    val replayText = findCachedView(R.id.replay_iv_text) as TextView
                    replayText.show()
                    replayText.text = atMsg.nickname +": 「图片」"
                    // A tap opens the picture named by atMsg.content and also passes this history
                    // to onHistoryLongPressed.
                    replayText.setOnClickListener { _ ->
                        showPictureDialog(atMsg.content)
                        adapter?.onHistoryLongPressed(it)
                    }
                }
                else -> {
                }
            }
        }
        // The background goes on the text view itself, not the whole row.
        getBackgroundRes()?.let {
            (findCachedView(R.id.tv_text) as LinkedEmojiTextView).setBackgroundResource(it)
        }
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            val container = containerView ?: return null
            view = container.findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }

}
