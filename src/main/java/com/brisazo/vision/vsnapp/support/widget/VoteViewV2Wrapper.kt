/*
 * A frame layout that inflates a two-sided vote widget, fills its progress bar and two count
 * labels from a topic's vote info, and styles each side by whether a vote is already recorded.
 * Both renderTopic and refreshTopic go through renderVote, but only renderTopic plays the bar
 * animation and loads the side images. A tap on either side calls submitVote, which updates the
 * topic, re-renders it and shows a toast. After that, voteLis is notified and a click animation
 * starts.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.ktx.DensityUtil2
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.util.ViewHelper
import kotlinx.android.synthetic.main.widget_vote_v2_wrapper.view.*

class VoteViewV2Wrapper : FrameLayout {
    // Called after submitVote with true for the support side and false for the oppose side. While
    // null, taps still vote but notify no one.
    var voteLis: ((Boolean) -> Unit)? = null

    // Delegates to the three-argument constructor so initView also runs when the view is inflated
    // from XML.
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Attaches the layout to this view, which the synthetic view references below need before
        // the colors are set.
        LayoutInflater.from(context).inflate(R.layout.widget_vote_v2_wrapper, this)
        vote_suggest_progress.setSupportColor(ContextCompat.getColor(context, R.color.vote2_support))
        vote_suggest_progress.setOppColor(ContextCompat.getColor(context, R.color.vote2_oppose))
    }

    fun renderTopic(topic: NewTopic) {
        renderVote(topic, true)
    }

    fun refreshTopic(topic: NewTopic) {
        renderVote(topic)
    }

    private fun renderVote(topic: NewTopic, isInit: Boolean = false) {
        // Missing vote info or counts fall back to 0 and are converted to Float for setVotes.
        var support = (topic.voteInfo?.support?.disPlayCount ?: 0L).toFloat()
        var oppose = (topic.voteInfo?.oppose?.disPlayCount ?: 0L).toFloat()
        // negative counts are shown as zero
        support = if (support >= 0) support else 0f
        oppose = if(oppose >= 0) oppose else 0f
        vote_suggest_progress.setVotes(support, oppose)
        tv_support_count.text = "${topic.voteInfo?.support?.slogan} ${support.toLong().formatTenThousands()}"
        tv_oppose_count.text = "${oppose.toLong().formatTenThousands()} ${topic.voteInfo?.oppose?.slogan}"
        // A null behavior means no vote is recorded. true grays out and disables the support side
        // and shows its selected label, and false does the same for the oppose side. Every branch
        // sets every property, so a re-render after a vote leaves nothing from the earlier state.
        when(topic.voteInfo?.behavior) {
            null -> {
                vote_suggest_progress.setSupportColor(ContextCompat.getColor(context, R.color.vote2_support))
                vote_suggest_progress.setOppColor(ContextCompat.getColor(context, R.color.vote2_oppose))
                iv_suggest_support.isEnabled = true
                iv_suggest_oppose.isEnabled = true
                tv_support_count.isEnabled = true
                tv_oppose_count.isEnabled = true
                tv_support_selected.setVisible(false)
                tv_oppose_selected.setVisible(false)

            }
            true -> {
                vote_suggest_progress.setSupportColor(ContextCompat.getColor(context, R.color.vote_gray))
                vote_suggest_progress.setOppColor(ContextCompat.getColor(context, R.color.vote2_oppose))
                iv_suggest_support.isEnabled = false
                iv_suggest_oppose.isEnabled = true
                tv_support_count.isEnabled = false
                tv_oppose_count.isEnabled = true
                tv_support_selected.setVisible(true)
                tv_oppose_selected.setVisible(false)

            }
            false -> {
                vote_suggest_progress.setSupportColor(ContextCompat.getColor(context, R.color.vote2_support))
                vote_suggest_progress.setOppColor(ContextCompat.getColor(context, R.color.vote_gray))
                iv_suggest_support.isEnabled = true
                iv_suggest_oppose.isEnabled = false
                tv_support_count.isEnabled = true
                tv_oppose_count.isEnabled = false
                tv_support_selected.setVisible(false)
                tv_oppose_selected.setVisible(true)
            }
        }
        // Listeners are replaced on each render, so they always act on the topic most recently
        // passed in.
        iv_suggest_support.setOnClickListener {
            submitVote(topic, true)
            voteLis?.invoke(true)
            ViewHelper.createVoteAnimator(iv_suggest_support, iv_support_image).start()
        }
        iv_suggest_oppose.setOnClickListener {
            submitVote(topic, false)
            voteLis?.invoke(false)
            ViewHelper.createVoteAnimator(iv_suggest_oppose, iv_oppose_image).start()
        }
        // Only the first render animates the bar and loads images; later refreshes just redraw it.
        if (isInit) {
            vote_suggest_progress.playAnimation()
            loadVoteImage(iv_support_image, topic.voteInfo?.support?.image ?: "", true)
            loadVoteImage(iv_oppose_image, topic.voteInfo?.oppose?.image ?: "", false)

        } else {
            vote_suggest_progress.invalidate()
        }
    }

    private fun loadVoteImage(support_view: ImageView, url: String, isSupport: Boolean) {
        // The side's own mipmap serves as both placeholder and error image, and the image is
        // requested at 67dp square.
        val res = if (isSupport) R.mipmap.ic_square_like_area else R.mipmap.ic_square_dislike_area
        Glide.with(context).load(url).apply(RequestOptions().placeholder(res).error(res).override(DensityUtil2.dp2px(context, 67f), DensityUtil2.dp2px(context, 67f))).into(support_view)
    }

    private fun submitVote(topic: NewTopic, isSupport: Boolean) {
        // The count is read before calculateVote changes the topic, so the toast formats the value
        // shown before this tap.
        var voteCount = if (isSupport) {
            topic.voteInfo?.support?.disPlayCount ?: 0L
        } else {
            topic.voteInfo?.oppose?.disPlayCount ?: 0L
        }
        var curVote = NumberFormatter.format(voteCount)
        topic.calculateVote(isSupport)
        // Re-renders with isInit false, so the bar is only invalidated and the images are not
        // reloaded.
        refreshTopic(topic)
        AppToast.showToast(context.getString(R.string.vote_tip, curVote))
    }
}
