/*
 * Supplies BaseTipsView with its error, loading, network-change and replay views, and lets
 * attributes of the VideoTips styleable swap any of the four for a custom layout. The constructor
 * reads the four layout resource ids once. Each factory later inflates the stored id, or builds
 * the default view when no id was given. Nothing changes the ids after construction, so custom
 * layouts must be set in XML or a style. Network-change messages are forwarded to the current
 * network-change view.
 */
package com.tencent.liteav.demo.play.tips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.tencent.liteav.demo.play.R
import com.tencent.liteav.demo.play.tips.error.BaseErrorView
import com.tencent.liteav.demo.play.tips.error.ErrorView
import com.tencent.liteav.demo.play.tips.loading.BaseNetLoading
import com.tencent.liteav.demo.play.tips.loading.NetLoadingView
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView
import com.tencent.liteav.demo.play.tips.netchange.VideoNetChangeView
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView
import com.tencent.liteav.demo.play.tips.replay.VodReplayView

open class VideoTipsView : BaseTipsView {
    /**
     * Sentinel meaning no layout was given: getResourceId returns it for an absent attribute, and
     * every factory compares against it.
     */
    private val invalidRes = -1
    private var errorLayoutRes = invalidRes
    private var netLoadingRes = invalidRes
    private var netChangeRes = invalidRes
    private var replayLayoutRes = invalidRes

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // defStyleAttr lets a theme attribute supply defaults; the trailing 0 means there is no
        // fallback style resource.
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.VideoTips, defStyleAttr, 0
        )
        errorLayoutRes = typedArray.getResourceId(R.styleable.VideoTips_error_layout, invalidRes)
        netLoadingRes = typedArray.getResourceId(R.styleable.VideoTips_net_loading_layout, invalidRes)
        netChangeRes = typedArray.getResourceId(R.styleable.VideoTips_net_change_layout, invalidRes)
        replayLayoutRes = typedArray.getResourceId(R.styleable.VideoTips_replay_layout, invalidRes)
        // The TypedArray returns to the framework here, so all four ids are copied out before this
        // line and it is not read afterwards.
        typedArray.recycle()
    }

    override fun createErrorView(): BaseErrorView {
        return if (errorLayoutRes == invalidRes) {
            ErrorView(context)
        } else {
            // The layout is inflated without a parent, so its root layout params are dropped. The
            // cast throws ClassCastException if the layout's root is not a BaseErrorView subclass,
            // for example a plain FrameLayout.
            LayoutInflater.from(context).inflate(errorLayoutRes, null) as BaseErrorView
        }
    }

    override fun createNetChangeView(): BaseNetChangeView {
        return if (netChangeRes == invalidRes) {
            VideoNetChangeView(context)
        } else {
            // The same rule applies here: the custom layout's root must extend BaseNetChangeView.
            LayoutInflater.from(context).inflate(netChangeRes, null) as BaseNetChangeView
        }
    }

    override fun createNetLoadingView(): BaseNetLoading {
        return if (netLoadingRes == invalidRes) {
            NetLoadingView(context)
        } else {
            LayoutInflater.from(context).inflate(netLoadingRes, null) as BaseNetLoading
        }
    }

    override fun createReplayTipView(): BaseReplayView {
        return if (replayLayoutRes == invalidRes) {
            VodReplayView(context)
        } else {
            LayoutInflater.from(context).inflate(replayLayoutRes, null) as BaseReplayView
        }
    }

    override fun setNetChangeMessage(message: CharSequence?) {
        // If mNetChangeView is null, the message is dropped rather than kept for later.
        mNetChangeView?.setMessage(message)
    }
}
