/*
 * Shows live-room search results in a RecyclerView. The adapter owns the list of anchors and the
 * current keyword. Each row is bound with its anchor, the keyword to highlight in the title, and
 * whether it is the final row so its divider can be hidden. A tap on a row opens that live room
 * and posts an EmptyEventThree to the default EventBus. setKeyword only stores the keyword and
 * does not redraw, so it should be called before setAnchors or appendAnchors.
 */
package com.brisazo.vision.vsnapp.search.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.click
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.adapter.highlightKeyword
import com.brisazo.vision.vsnapp.databinding.ItemSearchLiveBinding
import com.brisazo.vision.vsnapp.eventbus.EmptyEventThree
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.greenrobot.eventbus.EventBus

class SearchResultLiveAdapter(pageTitle: String) :
    RecyclerView.Adapter<SearchResultLiveAdapter.SearchLiveViewHolder>() {

    private var keyword: String = ""
    private val anchors = mutableListOf<NLiveAnchor>()

    /**
     * Replaces the whole list. A null or empty argument leaves the adapter empty and redraws every
     * row.
     */
    fun setAnchors(anchors: List<NLiveAnchor>?) {
        this.anchors.clear()
        if (!anchors.isNullOrEmpty()) {
            this.anchors.addAll(anchors)
        }
        notifyDataSetChanged()
    }

    fun clearAnchors() {
        anchors.clear()
        notifyDataSetChanged()
    }

    /**
     * Example: with 10 anchors, appending 5 sets endPosition to 10. Row 9 is rebound with isLast
     * false, and rows 10 to 14 are inserted. Null or empty input changes nothing and sends no
     * notification.
     */
    fun appendAnchors(anchors: List<NLiveAnchor>?) {
        if (!anchors.isNullOrEmpty()) {
            val endPosition = this.anchors.size
            this.anchors.addAll(anchors)
            // rebind the previous last item so its bottom line is shown again
            notifyItemChanged((endPosition - 1).coerceAtLeast(0))
            notifyItemRangeInserted(endPosition, anchors.size)
        }
    }

    /**
     * The new keyword reaches only rows bound after this call. Rows already on screen keep their
     * old highlight until they are rebound.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun hasAnchors(): Boolean {
        return anchors.isNotEmpty()
    }


    override fun getItemCount(): Int {
        return anchors.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchLiveViewHolder {
        val rootView = parent.inflateLayout(R.layout.item_search_live)
        return SearchLiveViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: SearchLiveViewHolder, position: Int) {
        // isLast is worked out from the current size, so only the final row hides its divider.
        holder.bind(anchors[position], keyword, position == itemCount - 1)
    }


    class SearchLiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = ItemSearchLiveBinding.bind(view)

        /**
         * The click handler reads anchor when the tap happens, not when the handler is set up. A
         * tap before bind, or from a context that is not an Activity, does nothing.
         */
        init {
            view.click { (anchor)?.let { data ->
                val activity = view.context as? Activity ?: return@let
                val roomId = data.id.toString()
                gotoLiveRoom(
                    activity,
                    data,
                    liveId = roomId
                )
                EventBus.getDefault().post(EmptyEventThree())
            } }
        }

        private var anchor: NLiveAnchor? = null

        /**
         * The cover is centre-cropped and then given 3dp rounded corners on every side. The same
         * transformation is used for the placeholder so both have the same shape.
         */
        private fun loadCover(anchor: NLiveAnchor) {
            val context = itemView.context
            val container = MultiTransformation(
                CenterCrop(),
                RoundedCornersTransformation(
                    DensityUtils.dpToPx(context, 3f),
                    0,
                    RoundedCornersTransformation.CornerType.ALL
                )
            )
            // the placeholder drawable, transformed the same way, is shown until the cover loads
            val thumbnail = GlideApp.with(context)
                .load(R.drawable.global_place_video_horizontal)
                .transform(container)
            GlideApp.with(binding.icon)
                .load(anchor.cover)
                .transform(container)
                .thumbnail(thumbnail)
                .into(binding.icon)
        }

        /**
         * Every row sets the divider's visibility each time because holders are reused. A holder
         * that was last bound as the final row must show its divider again when it is bound to an
         * earlier row.
         */
        fun bind(item: NLiveAnchor, searchStr: String, isLast: Boolean) {
            this.anchor = item
            loadCover(item)
            binding.title.text = highlightKeyword(item.title, searchStr)
            binding.subtitle.text = item.author?.nickname
            binding.count.text = item.onlineCount.formatNum(0)
            if (isLast) {
                binding.divider.hide()
            } else {
                binding.divider.show()
            }
        }
    }
}
