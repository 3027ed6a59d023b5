/*
 * Shows a list of comments, one CommentHolder per row built from item_comment, with the data list
 * and its bookkeeping held in BaseAdapter. Each holder gets the comment at its position plus that
 * position, and the adapter's listener for click callbacks.
 */
package com.brisazo.vision.vsnapp.me.subMine.comments.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brisazo.data.user.Comment
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter

/**
 * 评论列表适配器
 */
class CommentAdapter : BaseAdapter<Comment, CommentHolder>() {
    var listener: CommentActionListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
        // The listener is handed over only when a holder is created, so the value assigned here
        // before rows are built is the one those holders keep.
        return CommentHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.item_comment, parent, false), listener
        )
    }

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        holder.bind(data[position], position)
    }


}
