/*
 * Combines the wish flipper, an overall progress bar and a frame-animated background image.
 * setData hides the view and stops flipping when the list is empty or null. Otherwise it hands the
 * list to the flipper, plays the background animation and computes overall progress. Callbacks
 * from the flipper drive the rest: a click calls listener without a position, and reaching page 0
 * replays the background. A data change recomputes progress, which is how updateWish ends up
 * refreshing the progress bar.
 */
package com.brisazo.vision.vsnapp.live.room.widget.wish

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.brisazo.data.live.AuthorWishGiftData
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetLiveWishViewBinding

class LiveWishView @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(mContext, attrs, defStyleAttr) {

    private var binding: WidgetLiveWishViewBinding? =
        WidgetLiveWishViewBinding.inflate(LayoutInflater.from(mContext), this, true)

    var listener: (() -> Unit)? = null

    private var wishes: MutableList<AuthorWishGiftData>? = null

    init {
        // The callback is registered here, so it is in place before any list reaches the flipper.
        binding!!.flipper.onItemClickListener = object : LiveWishViewFlipper.OnItemClickListener {
            override fun onItemClick(position: Int) {
                listener?.invoke()
            }

            override fun onPageSelected(position: Int) {
                // Page 0 comes up again each time the flipper wraps from the last item, so the
                // background replays once per cycle.
                if (position == 0) {//传入下标为0，也就是第一项开始
                    startBackgroundAnimation()
                }
            }

            override fun onDataChanged(list: List<AuthorWishGiftData>?) {
                //数据更新后回调，刷新总进度
                setWishProgress(list)
            }
        }
    }

    /**
     * 设置进度条信息
     */
    private fun setWishProgress(list: List<AuthorWishGiftData>?) {
        // Each item's progress is capped at its own limit before summing. An item whose limit is
        // below 1 adds its raw progress and nothing to the total limit. For example, items 5/10
        // and 12/10 give 15/20 = 0.75. Adding an item 3/0 gives 18/20 = 0.9. If the list is null,
        // empty, or all limits are 0, the result is 0.
        var totalTopLimit = 0
        var totalProgress = 0

        list?.forEach {
            val topLimit = it.toplimit ?: 0
            val progress = it.progress ?: 0

            totalTopLimit += topLimit
            totalProgress += if (1 > topLimit || progress < topLimit) {
                progress
            } else {
                topLimit
            }
        }
        val averageProgress = if ( totalTopLimit == 0 ) 0F else totalProgress.toFloat() / totalTopLimit
        binding?.progressBar?.setCurrentProgress(averageProgress)
    }

    /**
     * 播放背景动画
     */
    private fun startBackgroundAnimation() {
        // Returns silently when the binding is null.
        playAnimation(binding?.animView ?: return)
    }

    private fun playAnimation(view: ImageView) {
        view.show()
        // The cast assumes anim_live_wish_bg is a frame animation; each call fetches it, sets it
        // on the view and starts it.
        val frameAnimation = ContextCompat.getDrawable(context, R.drawable.anim_live_wish_bg) as AnimationDrawable
        view.setImageDrawable(frameAnimation)
        frameAnimation.start()
    }

    fun setData(data: MutableList<AuthorWishGiftData>?) {
        wishes = data
        if (wishes.isNullOrEmpty()) {
            hide()
            stop()
        } else {
            show()
            binding?.flipper?.setWishes(wishes)
            startBackgroundAnimation()
            setWishProgress(wishes)
        }
    }

    fun stop() {
        binding?.flipper?.stopAutoFlip()
        binding?.animView?.clearAnimation()
    }

    /**
     * The progress bar is not touched here; it refreshes when the flipper calls back
     * onDataChanged.
     */
    fun updateWish(data: AuthorWishGiftData) {
        binding?.flipper?.updateItem(data)
    }
}
