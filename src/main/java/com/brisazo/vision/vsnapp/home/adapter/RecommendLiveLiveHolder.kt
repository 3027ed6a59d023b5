/*
 * Binds one live-stream anchor into a recommendation card. It loads the cover with rounded corners
 * over a placeholder thumbnail, fills in the nickname and title, and then switches between a live
 * layout that shows the audience count and a playback layout that shows the last start time. A
 * click anywhere on the card passes the most recently bound anchor to the listener, so clicks do
 * nothing until bindAnchor has run.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemTopicRecommendLiveBinding
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.live.hall.LiveAnchorListener
import com.brisazo.vision.vsnapp.support.widget.LiveState
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class RecommendLiveLiveHolder(containerView: View, listener: LiveAnchorListener) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView) {
    private val binding = ItemTopicRecommendLiveBinding.bind(containerView)

    /**
     * The click listener is attached once per holder and reads the anchor field when the click
     * happens, so a recycled holder reports its current anchor; a null anchor means the click is
     * ignored.
     */
    init {
        containerView.setOnClickListener {
            anchor?.also { listener.onItemClick(it) }
        }
    }

    private var anchor : NLiveAnchor? = null

    fun bindAnchor(nLiveAnchor: NLiveAnchor) {
        anchor = nLiveAnchor
        val context = itemView.context
        // The placeholder and the real cover share this transformation so both have the same
        // shape: center crop first, then round all corners by 3dp converted to pixels, with a
        // margin of 0.
        val options = MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCornersTransformation(DensityUtils.dpToPx(context, 3f), 0, RoundedCornersTransformation.CornerType.ALL))
        // This request is used as the thumbnail of the cover load below, so the placeholder is
        // drawn until the cover image arrives.
        val placeHolderRequestBuilder = GlideApp.with(context)
                .load(R.drawable.global_place_video_vertical)
                .transform(options)
        GlideApp.with(itemView.context)
                .load(nLiveAnchor.cover)
                .thumbnail(placeHolderRequestBuilder)
                .transform(options)
                .into(binding.audienceImage)
        with(binding, {
            text1.text = nLiveAnchor.user?.nickname
            text2.text = nLiveAnchor.title
            // Only the exact status string "开启" takes the live branch; any other value, including
            // null, falls through to playback.
            if (nLiveAnchor.status == "开启") {
                livingState.setLivingState(LiveState.LIVING)
                time.setVisible()
                audienceGroup.show()
                text3.text = nLiveAnchor.onlineCount.formatTenThousands()
            } else {
                livingState.setLivingState(LiveState.PLAYBACK)
                // Both views are hidden first because holders are reused; a holder that last
                // showed a live item would otherwise keep its audience and time views. The time
                // view comes back only for a non-blank timestamp.
                audienceGroup.visibility = View.GONE
                time.visibility = View.GONE
                nLiveAnchor.lastStartAt?.also {
                    if (it.isNotBlank()) {
                        time.show()
                        // Joda parses the timestamp as ISO-8601 and the instant is moved to the
                        // Asia/Shanghai zone before formatting, so the displayed time does not
                        // depend on the device's zone.
                        val date = DateTime.parse(it)
                            .withZone(DateTimeZone.forID("Asia/Shanghai"))
                        time.text = date.formatTimeForApp()
                    }
                }
            }
        })
    }
}
