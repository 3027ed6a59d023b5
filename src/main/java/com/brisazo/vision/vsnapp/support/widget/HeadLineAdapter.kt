/*
 * Backs a list of headline rows. setItems replaces the stored list and refreshes the view, and
 * onBindViewHolder hands each HeadLine to a holder that fills in the number, title and type tag
 * and sets a click listener. The holder sends show and click events back through its adapter,
 * which passes them to a listener held only weakly, so the events are dropped when that listener
 * is gone or was never set. A click also sends the item's jumpUrl through BrisazoUrlRouter and
 * launches the intents built from the result.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.main.HeadLine
import com.brisazo.vision.ktx.setDebouncedClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer

class HeadLineAdapter : RecyclerView.Adapter<HeadLineAdapter.HeadLineViewHolder>() {
    private val items = mutableListOf<HeadLine>()
    /**
     * Held as a weak reference so the adapter does not keep its listener alive. setListener must
     * be called before any show or click event is delivered.
     */
    private var listener: WeakReference<HeadLineListener>? = null
    private val _listener get() = listener?.get()

    @NBSInstrumented
    class HeadLineViewHolder(override val containerView: View, private val adapter: HeadLineAdapter) :
        RecyclerView.ViewHolder(containerView), LayoutContainer, View.OnClickListener {
        // Set by bind and null until the first bind, so clicks and show tracking before then do
        // nothing.
        private var headLine: HeadLine? = null

        private fun trackShowIfNeeded() {
            headLine?.let {
                // Items whose _isTrackShown is already true are not reported again. The flag is
                // only read here.
                if (it._isTrackShown) return
                adapter.notifyTrackShown(it)
            }
        }

        override fun onClick(view: View?) {
            if (view == itemView) {
                headLine?.let it@{
                    // A null jumpUrl returns from the block, so there is no navigation and
                    // reportClick is not called either.
                    val url = it.jumpUrl ?: return@it
                    // If the router returns no jump message, nothing is launched, but the click is
                    // still reported below.
                    BrisazoUrlRouter.getJumpMessage(url)?.let { jumpMsg ->
                        itemView.context.apply {
                            // An UN_KNOW page type also starts an update status query, and the
                            // intents are launched afterwards anyway.
                            if (jumpMsg.type == PageType.UN_KNOW) {
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            val intent = Intent().also {
                                it.putExtra("JumpMessage", jumpMsg)
                            }
                            NotificationCenter.LaunchDispatcher.launchIntents(this, VisionNavigator.buildIntents(this, intent))
                        }
                    }
                    adapter.reportClick(it)
                }
            }
        }

        // Unknown or null types fall back to bg_trans_r3. For example, "hot" gives theme_tag_hot
        // and "sale" gives bg_trans_r3.
        private fun bindTag() {
            headLine?.let { headLine ->
                containerView.findViewById<ImageView>(R.id.tv_tag).setBackgroundResource(
                    when (headLine.type) {
                        "pop" -> R.drawable.theme_tag_pop
                        "hot" -> R.drawable.theme_tag_hot
                        "new" -> R.drawable.theme_tag_new
                        "recommend" -> R.drawable.theme_tag_recommend
                        else -> R.drawable.bg_trans_r3
                    }
                )
            }
        }

        fun bind(item: HeadLine) {
            headLine = item
            containerView.findViewById<TextView>(R.id.tv_number).text = item.number.toString()
            containerView.findViewById<TextView>(R.id.tv_title).text = item.title

            bindTag()
            // Set again on every bind because holders are recycled, with the holder itself as the
            // handler and a 300 ms interval.
            itemView.setDebouncedClickListener(300L, this)
            trackShowIfNeeded()
        }
    }

    fun setListener(listener: HeadLineListener) {
        this.listener = WeakReference(listener)
    }

    private fun notifyTrackShown(headLine: HeadLine) {
        _listener?.onHeadLineShow(headLine)
    }

    fun setItems(data: List<HeadLine>) {
        // An empty list is ignored, so the previous items stay in place instead of being cleared.
        if (data.isEmpty()) return
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): HeadLine? {
        // Any position outside 0 until size, including a negative one, returns null instead of
        // throwing.
        return if (position >= 0 && position < items.size) items[position] else null
    }

    fun reportClick(headLine: HeadLine) {
        _listener?.onHeadLineClick(headLine)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeadLineViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_theme_head_line, parent, false)
        return HeadLineViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: HeadLineViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
