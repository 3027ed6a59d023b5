/*
 * Binds one NLiveAnchor into a cell: the cover, nickname, live state, a count or start-time tip,
 * the title and a corner tag. bind stores the anchor in a field, so the click handlers set once in
 * init act on whichever row is currently bound. It then picks one of four states and hands the tip
 * and the order button to bindStatus and updateOrderButton. Program state is checked before
 * living, and living before playback. Every view is looked up by id on each use, and most branches
 * set visibility explicitly, because a recycled holder keeps the previous row's views.
 */
package com.brisazo.vision.vsnapp.live.hall

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.setDebouncedClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.formatVTime
import com.brisazo.vision.vsnapp.support.widget.LiveState
import com.brisazo.vision.vsnapp.support.widget.LivingStateView
import kotlinx.android.extensions.LayoutContainer
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class PlatformLiveHolder(override val containerView: View, val listener: LiveAnchorListener) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**
     * Cover aspect ratio, reapplied on every bind; nothing here changes it from 1:1.
     */
    private var dimensionRatio: String = "1:1"

    /**
     * Row that is currently bound; it is null until the first bind, and until then taps do
     * nothing.
     */
    private var anchor: NLiveAnchor? = null

    init {

        // Listeners are set once per holder and read anchor at tap time, so they follow each
        // rebind without being reattached.
        containerView.setOnClickListener {
            anchor?.let(listener::onItemClick)
        }
        // Order taps go through setDebouncedClickListener, unlike the plain row click above.
        containerView.findViewById<TextView>(R.id.tv_live_program_ordered).setDebouncedClickListener {
            anchor?.let(listener::onOrderClick)
        }
    }

    fun bind(nLiveAnchor: NLiveAnchor) {
        anchor = nLiveAnchor
        // Clones the cover container's current constraints, sets the cover ratio and applies them
        // back to the same layout.
        ConstraintSet().apply {
            clone(containerView.findViewById<ConstraintLayout>(R.id.cover_container))
            setDimensionRatio(R.id.iv_cover_platform, dimensionRatio)
        }.applyTo(containerView.findViewById<ConstraintLayout>(R.id.cover_container))

        GlideUtils.with2(containerView.context)
                .load(nLiveAnchor.cover)
                .placeholder(R.drawable.global_place_video_vertical)
                .error(R.drawable.global_place_video_vertical)
                .centerCrop()
                .into(containerView.findViewById<ImageView>(R.id.iv_cover_platform))
        containerView.findViewById<TextView>(R.id.name).text = nLiveAnchor.user?.nickname
        // The first matching state wins: an anchor that both has a program and is living shows
        // PROGRAM.
        when {
            nLiveAnchor.isHasProgram() -> {
                containerView.findViewById<LivingStateView>(R.id.living_state_view).setLivingState(LiveState.PROGRAM)
                bindStatus(nLiveAnchor, true)
            }
            nLiveAnchor.isLiving() -> {
                containerView.findViewById<LivingStateView>(R.id.living_state_view).setLivingState(LiveState.LIVING)
                bindStatus(nLiveAnchor, false)
            }
            nLiveAnchor.isPlayBack() -> {
                containerView.findViewById<LivingStateView>(R.id.living_state_view).setLivingState(LiveState.PLAYBACK)
                bindStatus(nLiveAnchor, false)
            }
            else -> {
                containerView.findViewById<LivingStateView>(R.id.living_state_view).setLivingState(LiveState.NONE)
                // Neither the order button nor the tip applies here, so both are hidden; a
                // recycled holder may still be showing them.
                containerView.findViewById<TextView>(R.id.tv_live_program_ordered).gone()
                containerView.findViewById<TextView>(R.id.tv_count_or_time_tip).gone()
            }
        }


        containerView.findViewById<TextView>(R.id.tv_live_platform_intro).text = buildTitle(nLiveAnchor)

        // A blank badge clears the image, so a recycled cell does not keep the previous row's tag.
        if (nLiveAnchor.badge.isNullOrBlank())
            containerView.findViewById<ImageView>(R.id.iv_corner_tag).setImageDrawable(null)
        else
            GlideUtils.with(containerView.findViewById<ImageView>(R.id.iv_corner_tag))
                    .load(nLiveAnchor.badge)
                    .into(containerView.findViewById<ImageView>(R.id.iv_corner_tag))
    }

    //回放时标题前加上最近一次开播时间（上海时区）
    private fun buildTitle(anchor: NLiveAnchor): String? {
        // Only playback titles get a time prefix; when lastStartAt is null, the plain title is
        // used.
        return when {
            anchor.isHasProgram() -> anchor.title
            anchor.isPlayBack() -> {
                anchor.lastStartAt?.let {
                    // Parses lastStartAt with Joda's ISO parser and shifts it to Asia/Shanghai
                    // before formatting, so a UTC instant of 02:00 is formatted as 10:00. A string
                    // that cannot be parsed throws here.
                    val time = DateTime.parse(anchor.lastStartAt).withZone(DateTimeZone.forID("Asia/Shanghai"))
                    time.formatVTime() + "  ${anchor.title}"
                } ?: anchor.title
            }
            else -> anchor.title
        }
    }

    /**
     * Program rows show the start time and the order button; living and playback rows show
     * popularity and hide the button.
     */
    private fun bindStatus(anchor: NLiveAnchor, program: Boolean) {
        if (program) {
            // A missing program or start time becomes an empty string before it is formatted.
            val startAt = anchor.program?.startAt.orEmpty()
            containerView.findViewById<TextView>(R.id.tv_count_or_time_tip).showView()
            containerView.findViewById<TextView>(R.id.tv_count_or_time_tip).text = TimeFormatter.toShanghaiHourMinute(startAt) + "开播"
            // Fires on every bind of a program row, including rebinds after scrolling.
            listener.onProgramBound(anchor)
            // A null program or a null flag counts as not ordered.
            updateOrderButton(anchor.program?.isOrdered ?: false)
        } else {
            val onlineCount = anchor.onlineCount
            containerView.findViewById<TextView>(R.id.tv_count_or_time_tip).text = onlineCount.formatTenThousands() + "人气"
            // The text is set even for a zero count, but the tip is hidden when onlineCount is 0.
            containerView.findViewById<TextView>(R.id.tv_count_or_time_tip).setVisible(onlineCount != 0)
            containerView.findViewById<TextView>(R.id.tv_live_program_ordered).gone()
        }

    }

    private fun updateOrderButton(ordered: Boolean) {
        // Reads the anchor field rather than bindStatus's argument, so it relies on bind assigning
        // anchor first. If the anchor or its program is null, it returns without touching the
        // button, and the button keeps its previous visibility.
        val inOrderTime = anchor?.program?.isInOrderTime() ?: return
        // The button is shown only inside the order window; outside it, the button is hidden
        // whatever ordered is.
        containerView.findViewById<TextView>(R.id.tv_live_program_ordered).setVisible(inOrderTime)
        // Ordered rows get the disabled style, but the click listener stays attached either way.
        if (ordered) {
            containerView.findViewById<TextView>(R.id.tv_live_program_ordered).apply {
                setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_cccccc))
                setBackgroundResource(R.drawable.bg_live_program_status_unable)
                text = "已预约"
            }
        } else {
            containerView.findViewById<TextView>(R.id.tv_live_program_ordered).apply {
                setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_333333))
                setBackgroundResource(R.drawable.bg_live_program_status_enable)
                text = "预 约"
            }
        }
    }
}
