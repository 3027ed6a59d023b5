/*
 * Shows circles in a RecyclerView list. The adapter inflates one row layout per item, and each
 * CircleHolder fills the avatar, title and a shortened owner nickname from its CircleInfo. A row
 * click passes the bound CircleInfo to the adapter's listener. The circles property has no custom
 * setter, so callers that replace the list must notify the adapter themselves.
 */
package com.brisazo.vision.vsnapp.community

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer

class CircleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: CircleInfoListener? = null

    var circles: List<CircleInfo> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleHolder {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_community_circle, parent, false).run {
                    CircleHolder(this, this@CircleAdapter)
                }
    }

    override fun getItemCount(): Int {
        return circles.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = circles[position]
        (holder as CircleHolder).bindInfo(info)
    }

    class CircleHolder(override val containerView: View,
                       adapter: CircleAdapter) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {

        /**
         * The listener is read at click time, so it may be set after holders exist; a click before
         * bindInfo does nothing because info is still null.
         */
        init {
            containerView.setOnClickListener {
                info?.let { adapter.listener?.onCircleInfo(it) }
            }
        }

        private var info: CircleInfo? = null

        fun bindInfo(bean: CircleInfo) {
            info = bean
            bean?.run {
                findView<BigVAvatar>(R.id.anchor_home_head_img)?.let { v ->
                    v.bind(avatar, null, false)
                }
                findView<TextView>(R.id.tv_title)?.text = title
                findView<TextView>(R.id.tv_circle_author_title)?.text = ellipsize(ownerNickname
                        ?: "")
            }
        }

        // 截断起来 最多显示7个字符
        fun ellipsize(string: String): String {
            val maxLength = 7
            // Strings of 8 or more characters become their first 7 characters plus "..."; for
            // example, a 10-character nickname shows 7 characters and the dots, while a
            // 7-character one is returned unchanged.
            return if (string.length >= 8) {
                string.substring(0, maxLength) + "..."
            } else {
                string
            }
        }

        private var viewCache: SparseArray<View>? = null

        /**
         * Each id is looked up once per holder and kept in viewCache; an id that is not found is
         * stored as null and is therefore searched again on every call.
         */
        fun <T : View> findView(viewId: Int): T? {
            var cache = viewCache
            if (cache == null) {
                cache = SparseArray()
                viewCache = cache
            }
            var target: T? = cache.get(viewId) as? T
            if (target == null) {
                target = containerView?.findViewById<T>(viewId)
                cache.put(viewId, target)
            }
            return target
        }
    }
}
