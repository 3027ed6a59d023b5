/*
 * Renders one vote option in one of two modes, chosen in bind by whether the VoteInfo reports a
 * vote. Voting mode shows only the option text. Result mode shows a percentage, a progress bar and
 * a chosen mark. Taps call onVoteOptionClick only before any vote and only once both VoteInfo and
 * option are bound. The container then updates the counts and calls bind again to switch modes.
 */
package com.brisazo.vision.vsnapp.support.widget.vote

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.brisazo.data.video.VoteInfo
import com.brisazo.data.video.VoteOption
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.setOnSingleClickListener
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetVideoVoteViewBinding
import com.brisazo.vision.vsnapp.ktx.formatNum

/**
 * @description 投票选项
 */
class VideoVoteView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0): FrameLayout(
        context, attrs, defStyleAttr) {

  private lateinit var binding: WidgetVideoVoteViewBinding

  private var voteInfo: VoteInfo? = null

  private var voteOption: VoteOption? = null

  var onVoteOptionClick: ((VoteInfo, VoteOption) -> Unit)? = null

  init {
    setupClick()
  }

  private fun setupClick() {
    // Binding is assigned here, during init, before any other member reads it.
    binding = WidgetVideoVoteViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.widget_video_vote_view, this))
    setOnSingleClickListener {
      if (hasVoted) return@setOnSingleClickListener
      val data = voteInfo ?: return@setOnSingleClickListener
      val opt = voteOption ?: return@setOnSingleClickListener
      onVoteOptionClick?.invoke(data, opt)
    }
  }

  /**
   * True when the VoteInfo's selected id equals this option's id. It picks the bar colour and
   * shows the chosen mark.
   */
  private val isSelfVoted: Boolean get() = voteInfo?.selectedOptionId == voteOption?.id

  private val hasVoted: Boolean get() = voteInfo?.isVoted() == true

  private val voteProgress: Float
    get() {
      val optCount = voteOption?.count ?: 0
      val totalCount = voteInfo?.totalCount ?: 0
      // A ratio from 0 to 1, and a zero total gives 0 instead of dividing by zero. Example: count
      // 3 of total 8 gives 0.375, which is shown as 37.5 formatted with no decimals.
      return if (totalCount == 0) 0f else optCount.toFloat() * 1.0f / totalCount
    }

  private fun showResult() {
    val progressBarColor = if (isSelfVoted) {
      ContextCompat.getColor(context, R.color.video_vote_self_vote_progress)
    } else {
      ContextCompat.getColor(context, R.color.video_vote_other_vote_progress)
    }
    binding.tvOption.gone()
    binding.groupResult.visible()
    binding.ifvResultChosed.visibleIf(isSelfVoted)
    binding.progressView.setProgressColor(progressBarColor)
    binding.progressView.setCurrentProgress(voteProgress)
    binding.tvResultPercent.text = "${(voteProgress * 100).formatNum(0)}%"
  }

  private fun showVoting() {
    binding.tvOption.visible()
    binding.groupResult.gone()
    binding.progressView.setCurrentProgress(0f)
  }

  /**
   * voteOption is null when optionList has no entry at this view's index, and then both text
   * fields are set to null.
   */
  fun bind(voteInfo: VoteInfo, voteOption: VoteOption?) {
    this.voteInfo = voteInfo
    this.voteOption = voteOption
    binding.tvOption.text = voteOption?.content
    binding.tvResultOption.text = voteOption?.content
    if (hasVoted) {
      showResult()
    } else {
      showVoting()
    }
  }

}
