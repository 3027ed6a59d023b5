/*
 * Transparent overlay that hosts up to four tip panels over the player: error, network change,
 * loading and replay. A subclass factory creates each panel the first time it is shown. Each show
 * method hides every panel first, so one panel is visible at a time, except that a network-change
 * request is dropped while the error panel is up. Panel clicks are forwarded through internal
 * listeners to the single OnTipClickListener set by the owner. Panels report visibility changes
 * back here, and the new shown state is passed to onSubViewShown.
 */
package com.tencent.liteav.demo.play.tips

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.tencent.liteav.demo.play.listener.OnNetChangeClickListener
import com.tencent.liteav.demo.play.listener.ViewVisibilityChangedListener
import com.tencent.liteav.demo.play.tips.error.BaseErrorView
import com.tencent.liteav.demo.play.tips.loading.BaseNetLoading
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView

abstract class BaseTipsView : FrameLayout, ViewVisibilityChangedListener {

    /**
     * Holds the last code passed to showErrorTipView; hiding the panel leaves it unchanged.
     */
    protected var mErrorCode: Int = 0

    /**
     * The one receiver for all panel clicks; while it is null, clicks are dropped.
     */
    protected var mOnTipClickListener: OnTipClickListener? = null

    private var mReplayView: BaseReplayView? = null
    protected var mNetChangeView: BaseNetChangeView? = null
    private var mNetLoadingView: BaseNetLoading? = null
    private var mErrorView: BaseErrorView? = null

    val errorView: BaseErrorView?
        get() = mErrorView

    val netChangeView: BaseNetChangeView?
        get() = mNetChangeView

    val replayView: BaseReplayView?
        get() = mReplayView

    /**
     * Same object as replayView, exposed as a ViewGroup.
     */
    val replayLayout: ViewGroup?
        get() = mReplayView

    /**
     * Reads mOnTipClickListener at click time, so a listener set after the panel exists still
     * receives clicks.
     */
    protected var onNetChangeClickListener: OnNetChangeClickListener = object : OnNetChangeClickListener {
        override fun onContinuePlay() {
            mOnTipClickListener?.onContinuePlay()
        }

        override fun onStopPlay() {
            mOnTipClickListener?.onStopPlay()
        }

    }

    protected open fun onSubViewShown(isShow: Boolean) {

    }

    /**
     * Runs its body only once, so the listener wiring and addSubView happen on the first show
     * alone.
     */
    private fun initErrorView() {
        if (mErrorView == null) {
            mErrorView = createErrorView()
            mErrorView?.setOnRetryClickListener(onRetryClickListener)
            mErrorView?.viewVisibilityChangedListener = this
            addSubView(mErrorView!!)
        }
    }

    private fun initNetChangeView() {
        if (mNetChangeView == null) {
            mNetChangeView = createNetChangeView()
            mNetChangeView?.setOnNetChangeClickListener(onNetChangeClickListener)
            mNetChangeView?.setViewVisibilityChangedListener(this)
            addSubView(mNetChangeView!!)
        }
    }

    private fun initNetLoadingView() {
        if (mNetLoadingView == null) {
            mNetLoadingView = createNetLoadingView()
            mNetLoadingView?.setOnlyLoading()
            mNetLoadingView?.setViewVisibilityChangedListener(this)
            addSubView(mNetLoadingView!!)
        }
    }

    private fun initReplyView() {
        if (mReplayView == null) {
            mReplayView = createReplayTipView()
            mReplayView?.setOnReplayClickListener(onReplayClickListener)
            mReplayView?.viewVisibilityChangedListener = this
            addSubView(mReplayView!!)
        }
    }

    /**
     * Index 0 inserts the panel beneath the children already added; each panel is centred at its
     * wrap-content size.
     */
    protected fun addSubView(subView: View) {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        addView(subView, 0, params)
    }

    /**
     * Shared by replay panel clicks and replay(), both ending in mOnTipClickListener.onReplay.
     */
    protected var onReplayClickListener: BaseReplayView.OnReplayClickListener = object : BaseReplayView.OnReplayClickListener {
        override fun onReplay() {
            mOnTipClickListener?.onReplay()
        }
    }

    /**
     * A retry click in the error panel is reported to the owner as onRetryPlay.
     */
    protected var onRetryClickListener: BaseErrorView.OnRetryClickListener = object : BaseErrorView.OnRetryClickListener {
        override fun onRetryClick() {
            mOnTipClickListener?.onRetryPlay()
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Keeps the player visible behind the panels wherever no panel is drawn.
        setBackgroundColor(Color.TRANSPARENT)
    }

    open fun setNetChangeMessage(message: CharSequence?) {

    }

    protected abstract fun createErrorView(): BaseErrorView

    protected abstract fun createReplayTipView(): BaseReplayView

    abstract fun createNetChangeView(): BaseNetChangeView

    abstract fun createNetLoadingView(): BaseNetLoading

    /**
     * Panels not yet created are skipped by the safe calls, so this works before any show.
     */
    fun hideAll() {
        hideNetChangeTipView()
        hideErrorTipView()
        hideReplayTipView()
        hideNetLoadingTipView()
    }

    /**
     * Uses INVISIBLE rather than GONE, and assigns it only to a visible panel, so a hidden panel
     * is not reassigned.
     */
    fun hideErrorTipView() {
        if (mErrorView?.visibility == View.VISIBLE) {
            mErrorView?.visibility = View.INVISIBLE
        }
    }

    fun hideNetChangeTipView() {
        if (mNetChangeView?.visibility == View.VISIBLE) {
            mNetChangeView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Acts on the same error panel as hideErrorTipView.
     */
    fun hideNetErrorTipView() {
        if (mErrorView?.visibility == View.VISIBLE) {
            mErrorView?.visibility = View.INVISIBLE
        }
    }

    fun hideNetLoadingTipView() {
        if (mNetLoadingView?.visibility == View.VISIBLE) {
            mNetLoadingView?.visibility = View.INVISIBLE
        }
    }

    fun hideReplayTipView() {
        if (mReplayView?.visibility == View.VISIBLE) {
            mReplayView!!.visibility = View.INVISIBLE
        }
    }

    val isErrorShow: Boolean
        get() = mErrorView?.visibility == View.VISIBLE

    val isNetChangeShow: Boolean
        get() = mNetChangeView?.visibility == View.VISIBLE

    val isNetLoadingShow: Boolean
        get() = mNetLoadingView?.visibility == View.VISIBLE

    val isReplayShow: Boolean
        get() = mReplayView?.visibility == View.VISIBLE


    /**
     * The loading panel is left out. For example, with only loading visible the result is false,
     * while an error, replay or net-change panel being visible makes it true.
     */
    protected open val isSubViewShown: Boolean
        get() {
            val isNetError = isErrorShow
            val replyShow = isReplayShow
            val isNetChange = isNetChangeShow
            return isNetError || replyShow || isNetChange
        }

    val isShowNetChangeTipView: Boolean
        get() = mNetChangeView?.visibility == View.VISIBLE

    /**
     * Ignores which view changed and recomputes the state from all panels.
     */
    override fun onViewVisibilityChanged(changedView: View, visibility: Int) {
        onSubViewShown(isSubViewShown)
    }

    /**
     * Notifies the owner as a replay click would, without showing or hiding any panel.
     */
    fun replay() {
        onReplayClickListener.onReplay()
    }

    fun setOnTipClickListener(l: OnTipClickListener) {
        this.mOnTipClickListener = l
    }

    /**
     * Creates the panel after hideAll, so a new panel is not touched by that hide. The code is
     * stored before updateTips; tips defaults to null.
     */
    open fun showErrorTipView(errorCode: Int, tips: String? = null) {
        hideAll()
        initErrorView()
        mErrorCode = errorCode
        mErrorView?.updateTips(errorCode, tips)
        mErrorView?.visibility = View.VISIBLE
    }

    fun showNetChangeTipView() {
        initNetChangeView()
        // The error panel has priority. For example, if the network changes while an error is
        // shown, the net-change panel is still created but stays hidden.
        if (mErrorView != null && mErrorView!!.visibility == View.VISIBLE) {
            return
        }
        hideAll()
        mNetChangeView?.visibility = View.VISIBLE
    }

    /**
     * Loading goes through hideAll like the others, so any error or replay panel is hidden when
     * loading starts.
     */
    fun showNetLoadingTipView() {
        hideAll()
        initNetLoadingView()
        if (mNetLoadingView!!.visibility != View.VISIBLE) {
            mNetLoadingView?.visibility = View.VISIBLE
        }
    }

    fun showReplayTipView() {
        hideAll()
        initReplyView()
        // The init call just before guarantees mReplayView is set, and VISIBLE is assigned only
        // when the panel is not already visible.
        if (mReplayView!!.visibility != View.VISIBLE) {
            mReplayView?.visibility = View.VISIBLE
        }
    }

    /**
     * onContinuePlay and onStopPlay come from the net-change panel, onRetryPlay from error retry,
     * and onReplay from the replay panel or replay().
     */
    interface OnTipClickListener {
        fun onContinuePlay()
        fun onStopPlay()
        fun onRetryPlay()
        fun onReplay()
    }
}
