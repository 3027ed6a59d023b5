/*
 * Renders live program entries as list rows, each with a name, tag, brief, cover image, start
 * time, live-state badge and top/bottom connector lines. Items come from BaseAdapter's data list.
 * onBindViewHolder passes the item, its position and the last index so the holder can decide which
 * lines to show. Clicks are wired once per holder and routed through the adapter's
 * itemClickCallback, which is read on each click and can be swapped at any time.
 */
package com.brisazo.vision.vsnapp.live.hall

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatPlaySpecialDetailTime
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.widget.LiveState
import com.brisazo.vision.vsnapp.support.widget.LivingStateView
import kotlinx.android.extensions.LayoutContainer
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class LiveFormAdapter : BaseAdapter<NLiveAnchor, LiveFormAdapter.LiveFormViewHolder>() {
    interface ItemClickCallback {
        fun onItemClick(anchor: NLiveAnchor?)
    }

    var itemClickCallback: ItemClickCallback? = null

    /**
     * getOrNull keeps an out-of-range position from throwing; the holder then binds a null anchor,
     * showing an empty name and tag and the NONE state.
     */
    override fun onBindViewHolder(holder: LiveFormViewHolder, position: Int) =
            holder.bind(data.getOrNull(position), position, data.size - 1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveFormViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_live_program_form, parent, false)
        return LiveFormViewHolder(view, this)
    }

    class LiveFormViewHolder(override val containerView: View, adapter: LiveFormAdapter) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private var anchor: NLiveAnchor? = null

        init {
            // Set once per holder: the lambda reads the anchor field at click time, so after
            // recycling it reports the row's current anchor, and a null anchor sends nothing.
            containerView.throttleClick { anchor?.let { adapter.itemClickCallback?.onItemClick(it) } }
        }

        fun bind(anchor: NLiveAnchor?, position: Int, lastIndex: Int) {
            this.anchor = anchor
            renderContent()
            // liveSign is matched against exact literal strings; anything else, including null,
            // maps to LiveState.NONE.
            val state = when (anchor?.liveSign) {
                "直播中" -> LiveState.LIVING
                "暂未开始" -> LiveState.UNBEGINNING
                "回放" -> LiveState.PLAYBACK
                else -> LiveState.NONE
            }
            containerView.findViewById<LivingStateView>(R.id.living_state_view).setLivingState(state)


            val topLine = containerView.findViewById<View>(R.id.view_line_top)
            val bottomLine = containerView.findViewById<View>(R.id.view_line_bottom)
            // Position 0 is tested before lastIndex, so in a one-item list (lastIndex 0) the top
            // line is hidden and the bottom one shown. The safe calls let a layout without these
            // lines bind without error.
            when {
                position == 0 -> {
                    topLine?.gone()
                    bottomLine?.visible()
                }
                position == lastIndex -> {
                    topLine?.visible()
                    bottomLine?.gone()
                }
                else -> {
                    topLine?.visible()
                    bottomLine?.visible()
                }
            }

        }

        private fun renderContent() {
            containerView.findViewById<TextView>(R.id.tv_name).apply {
                val content = anchor?.user?.nickname ?: ""
                text = abbreviate(content)
            }
            containerView.findViewById<TextView>(R.id.tv_name_des).apply {
                val content = anchor?.recTag ?: ""
                text = abbreviate(content)
            }
            containerView.findViewById<TextView>(R.id.tv_des).apply {
                val content = anchor?.recBrief
                text = content
            }
            containerView.findViewById<ImageView>(R.id.iv_img).apply {
                GlideUtils.with2(context)
                    .load(anchor?.introductionImg).placeholder(R.drawable.global_place_video_horizontal).centerCrop()
                    .into(this)
            }
            try {
                // A missing startAt falls back to the current time in the default zone. A present
                // one is parsed as an ISO date-time and shown in the Asia/Shanghai zone. If
                // parsing throws, the exception is only printed and tv_time keeps whatever text it
                // had.
                val startAt = if (anchor?.startAt == null) DateTime.now() else DateTime.parse(anchor?.startAt).withZone(DateTimeZone.forID("Asia/Shanghai"))
                containerView.findViewById<TextView>(R.id.tv_time).apply {
                    text = startAt.formatPlaySpecialDetailTime()
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        /**
         * Strings of 7 or more chars are cut to their first 6 plus "...", e.g. "abcdefg" becomes
         * "abcdef..."; 6 or fewer pass through unchanged.
         */
        fun abbreviate(string: String): String {
            return if (string.length >= 7) {
                "${string.substring(0, 6)}..."
            } else string
        }
    }


}
