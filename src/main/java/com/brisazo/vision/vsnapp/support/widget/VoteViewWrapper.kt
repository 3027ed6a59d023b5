/*
 * Two-sided vote widget that inflates a progress bar and two thumb buttons, then fills them from a
 * topic's vote info. applyTopic clamps the counts, writes slogan-and-count labels, sets which
 * thumb is active from behavior, and routes both thumb clicks to voteLis along with that side's
 * slogan. The animated bind also plays the bar animation and loads both side logos, while the
 * plain bind skips both.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import kotlinx.android.synthetic.main.widget_vote_wrapper.view.*

class VoteViewWrapper(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) :
    FrameLayout(context, attributeSet, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, -1)

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.widget_vote_wrapper, this)
        vote_progress.setSupportColor(ContextCompat.getColor(context, R.color.vote_support))
        vote_progress.setOppColor(ContextCompat.getColor(context, R.color.vote_oppose))
    }

    init {
        initView()
    }

    var voteLis: ((Boolean, String?) -> Unit)? = null


    private fun applyTopic(topic: NewTopic, animation: Boolean) {
        val voteInfo = topic.voteInfo
        // Missing vote info or a missing side count becomes 0, and negative counts are clamped to
        // 0 before reaching the bar and labels.
        var supportCount = (voteInfo?.support?.disPlayCount ?: 0L).toFloat()
        var oppCount = (voteInfo?.oppose?.disPlayCount ?: 0L).toFloat()
        if (supportCount < 0) {
            supportCount = 0f
        }
        if (oppCount < 0) {
            oppCount = 0f
        }

        vote_progress.setVotes(supportCount, oppCount)

        val supportSlogen = voteInfo?.support?.slogan
        val oppoSlogen = voteInfo?.oppose?.slogan
        // The slogan leads on the support label and trails on the oppose label; counts are
        // truncated back to Long and passed through formatTenThousands.
        tv_support.text = "${supportSlogen} ${supportCount.toLong().formatTenThousands()}"
        tv_opppose.text = "${oppCount.toLong().formatTenThousands()} ${oppoSlogen}"
        val behavior = voteInfo?.behavior
        // A null behavior leaves both thumbs off, true turns on only the support thumb, and false
        // turns on only the oppose thumb.
        when {
            behavior == null -> {
                thumb_support.setState(false)
                thumb_oppose.setState(false)
            }
            behavior -> {
                thumb_support.setState(true)
                thumb_oppose.setState(false)
            }
            else -> {
                thumb_support.setState(false)
                thumb_oppose.setState(true)
            }
        }

        // The click lambdas are reassigned on every bind, so they carry the current topic's
        // slogans; the Boolean comes from the thumb itself.
        thumb_support.clickLis = { voteLis?.invoke(it, supportSlogen) }
        thumb_oppose.clickLis = { voteLis?.invoke(it, oppoSlogen) }
        // Logos load only in the animated bind, so a plain bind leaves the thumbs' images
        // untouched.
        if (animation) {
            vote_progress.playAnimation()
            thumb_support.loadLogo(voteInfo?.support?.image ?: "")
            thumb_oppose.loadLogo(voteInfo?.oppose?.image ?: "")
        }
    }

    fun bindTopicWithAnimation(topic: NewTopic){
        applyTopic(topic,true)
    }

    fun bindTopic(topic: NewTopic){
        applyTopic(topic,false)
    }
}
