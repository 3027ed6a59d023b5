/*
 * Shows each NotifyAuthor as one row in a RecyclerView list, with the author's avatar, nickname
 * and a summary of which pushes are on. onCreateViewHolder inflates notify_author_item.
 * onBindViewHolder then calls the holder's bind to fill the row and updateDivider to set its
 * bottom line, and a click on the row hands the item to itemClickListener from BaseAdapter. The
 * holder reaches its child views only through findChildView, which caches each lookup.
 */
package com.brisazo.vision.vsnapp.me.setting.adapter

import android.text.SpannableStringBuilder
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.setting.NotifyAuthor
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer

class NotifySettingAuthorAdapter : BaseAdapter<NotifyAuthor, NotifySettingAuthorAdapter.NotifySettingAuthorHolder>() {

    class NotifySettingAuthorHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {


        /**
         * Created on the first findChildView call and kept for the holder's life, so each id is
         * searched with findViewById once per holder. A lookup that finds nothing is not cached
         * and is repeated next time.
         */
        private var viewCache: SparseArray<View>? = null

        /**
         * Adds one label for each flag that is exactly true, in the order video, live, article. A
         * full-width comma goes only between two labels that both appear, so video and article
         * true with live not true gives the video label, a comma, then the article label. When
         * both the article and video flags are false, the off label is returned alone.
         */
        private fun buildPushStatusText(author: NotifyAuthor): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder()
            if (author.allowArticlePush == false && author.allowVideoPush == false) {
                spannableStringBuilder.append("关闭")
                return spannableStringBuilder
            }
            if (author.allowVideoPush == true) {
                spannableStringBuilder.append("视频")
            }
            if (author.allowVideoPush == true && (author.allowLivePush == true || author.allowArticlePush == true)) {
                spannableStringBuilder.append("，")
            }
            if (author.allowLivePush == true) {
                spannableStringBuilder.append("学习班")
            }
            if (author.allowLivePush == true && (author.allowArticlePush == true)) {
                spannableStringBuilder.append("，")
            }
            if (author.allowArticlePush == true) {
                spannableStringBuilder.append("文章")
            }
            return spannableStringBuilder
        }

        fun bind(author: NotifyAuthor) {
            (findChildView(R.id.notify_head) as BigVAvatar).apply {
                bindUrl(
                    author.user?.avatar,
                    author.user?.vipType,
                    false,
                    pendantUrl = author.user?.pendantImage
                )
                setPulseEnabled(false)
            }
            (findChildView(R.id.notify_author_name) as TextView).text = author.user?.nickname
            (findChildView(R.id.notify_author_status) as TextView).text = buildPushStatusText(author)
        }

        /**
         * Holders are recycled, so the line is set one way or the other on every bind: with count
         * 3, position 2 hides it and positions 0 and 1 show it.
         */
        fun updateDivider(count: Int, position: Int) {
            if (position == count - 1) {
                hideView(findChildView(R.id.view_line)!!)
            } else {
                showView(findChildView(R.id.view_line)!!)
            }
        }

        fun findChildView(id: Int): View? {
            if (viewCache == null) viewCache = SparseArray()
            return viewCache!!.get(id) ?: containerView?.findViewById<View>(id)?.also {
                viewCache!!.put(id, it)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotifySettingAuthorHolder {
        return NotifySettingAuthorHolder(LayoutInflater.from(parent.context).inflate(R.layout.notify_author_item, parent, false))
    }

    override fun onBindViewHolder(holder: NotifySettingAuthorHolder, position: Int) {
        holder.bind(data[position])
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(data[position])
        }
        holder.updateDivider(data.size, position)
    }

}
