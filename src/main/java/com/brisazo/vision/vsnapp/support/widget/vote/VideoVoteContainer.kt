/*
 * Shows a vote overlay with a title and two option views. showVote fills it, and it is hidden by
 * the close icon, by hide() or by a delayed runnable on the main-thread handler. A tap on either
 * option goes through handleVote, which sends the vote to the API, raises the counts in the shared
 * VoteInfo in place and rebinds both views so they switch to results. It then tells the listener.
 * The auto-hide delay is 8000 ms after showing and is reset to 3000 ms after a vote.
 */
package com.brisazo.vision.vsnapp.support.widget.vote

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.common.base.Optional
import com.brisazo.data.video.UserVoteParams
import com.brisazo.data.video.VoteInfo
import com.brisazo.data.video.VoteOption
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.ktx.setOnSingleClickListener
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.databinding.WidgetVideoVoteContainerBinding

/**
 * @description 视频关联的投票弹窗
 */
class VideoVoteContainer @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0): FrameLayout(
        context, attrs, defStyleAttr) {

  private lateinit var binding: WidgetVideoVoteContainerBinding

  private var voteInfo: VoteInfo? = null

  var onVideoVoteClickListener: VideoVoteClickListener? = null

  /**
   * Kotlin runs initializers in declaration order, so this runs before handler and hideRunnable
   * below exist, and initViews must not touch them.
   */
  init {
    initViews(context)
  }

  private val handler = Handler(Looper.getMainLooper())
  private val hideRunnable = Runnable { hide() }

  private fun submitVote(voteOption: VoteOption) {
    // The observer does nothing with the result, and the counts are raised locally without waiting
    // for the response.
    ApiManager.columnApi.userVote(UserVoteParams(voteOption.id,
            voteOption.voteId)).subscribe(VoteResultObserver())
  }

  private fun handleVote(voteInfo: VoteInfo, voteOption: VoteOption) {
    submitVote(voteOption)
    updateLocalVote(voteOption)
    onVideoVoteClickListener?.onOptionVoted(voteInfo, voteOption)
  }

  private fun initViews(context: Context) {
    binding = WidgetVideoVoteContainerBinding.bind(LayoutInflater.from(context).inflate(R.layout.widget_video_vote_container, this))
    // Setting a listener makes the root clickable, so taps on the overlay's blank area are
    // consumed and don't reach views underneath.
    binding.root.setOnClickListener(NoOpClickListener)
    binding.iconView.setOnSingleClickListener {
      gone()
      onVideoVoteClickListener?.onClose()
    }
    binding.voteView1.onVoteOptionClick = { data, opt ->
      handleVote(data, opt)
    }
    binding.voteView2.onVoteOptionClick = { data, opt ->
      handleVote(data, opt)
    }
  }

  private fun updateLocalVote(voteOption: VoteOption) {
    val voteInfo = voteInfo
    if (voteInfo != null) {
      // Example: totalCount 9 with the chosen option at 4 becomes 10 and 5. Both option views were
      // bound to this same VoteInfo object, so they read the new values when rebound.
      voteInfo.totalCount = (voteInfo.totalCount ?: 0) + 1
      voteInfo.optionList?.forEach {
        if (it.id == voteOption.id) {
          it.count = (it.count ?: 0) + 1
          voteInfo.selectedOptionId = voteOption.id
        }
      }
      refreshOptions(voteInfo)
    }
    // Replaces the 8000 ms timer from showVote with a 3000 ms one, even when no VoteInfo is held.
    handler.removeCallbacks(hideRunnable)
    handler.postDelayed(hideRunnable, 3000)
  }

  private fun refreshOptions(voteInfo: VoteInfo) {
    binding.voteView1.bind(voteInfo, voteInfo.optionList?.getOrNull(0))
    binding.voteView2.bind(voteInfo, voteInfo.optionList?.getOrNull(1))
  }

  fun hide() {
    gone()
    handler.removeCallbacks(hideRunnable)
  }

  fun showVote(voteInfo: VoteInfo?) {
    // A call while already visible is ignored, so a new VoteInfo does not replace the one on
    // screen.
    if (isVisible()) return
    this.voteInfo = voteInfo
    if (voteInfo == null) {
      gone()
    } else {
      handler.removeCallbacks(hideRunnable)
      handler.postDelayed(hideRunnable, 8000)
      visible()
      onVideoVoteClickListener?.onShow()
      binding.textView.text = voteInfo.title
      refreshOptions(voteInfo)
    }
  }

  private class VoteResultObserver: ResultSingleObserver<Any>() {
    override fun onData(result: Optional<Any>) {}
  }

  private object NoOpClickListener: OnClickListener {
    override fun onClick(v: View?) {
    }
  }

  interface VideoVoteClickListener {
    fun onOptionVoted(voteInfo: VoteInfo, voteOption: VoteOption)
    fun onShow()
    fun onClose()
  }

}
