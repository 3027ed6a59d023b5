/*
 * Switches a video's top overlay among three states. A locked state shows a free-play hint. A
 * share-to-unlock state shows an invite hint, an invite button and replay. A login-to-help state
 * shows the same views minus the hint. Views are looked up once through findCachedView and kept by
 * id, and subclasses can replace both the layout and the lookup. Clicks on the invite button,
 * replay and back icon all go through onClick, which turns them into calls on a
 * ControlActionListener that setListener sets and detaching clears.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.R

@NBSInstrumented
open class FissionVideoTopView : ConstraintLayout, View.OnClickListener {

    /**
     * Filled on demand by findCachedView and keyed by view id.
     */
    private var viewCache: SparseArray<View>? = null
    private var listener: ControlActionListener? = null

    constructor(context: Context, attr: AttributeSet?)
            : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int)
            : super(context, attr, defStyleAttr) {
        initViews(context, attr, defStyleAttr)
    }

    // A getter, so that subclasses already return their layout while this constructor inflates it
    protected open val layoutResource: Int
        get() = R.layout.widget_fission_video_top_layout

    private fun showInviteViews() {
        findCachedView(R.id.invite_friends_bg).visible()
        (findCachedView(R.id.invite_friends_hint) as TextView).visible()
        (findCachedView(R.id.btn_invite_friends) as TextView).visible()
        (findCachedView(R.id.replay) as LinearLayout).visible()

    }

    private fun showInviteNoHint() {
        findCachedView(R.id.invite_friends_bg).visible()
        (findCachedView(R.id.btn_invite_friends) as TextView).visible()
        (findCachedView(R.id.replay) as LinearLayout).visible()
    }

    private fun hideInviteViews() {
        findCachedView(R.id.invite_friends_bg).gone()
        (findCachedView(R.id.invite_friends_hint) as TextView).gone()
        (findCachedView(R.id.btn_invite_friends) as TextView).gone()
        (findCachedView(R.id.replay) as LinearLayout).gone()
    }

    private fun hideInviteNoHint() {
        findCachedView(R.id.invite_friends_bg).gone()
        (findCachedView(R.id.btn_invite_friends) as TextView).gone()
        (findCachedView(R.id.replay) as LinearLayout).gone()
    }

    private fun initViews(context: Context, attr: AttributeSet?, defStyleAttr: Int) {
        // Inflating with attachToRoot true makes the layout's views children of this view before
        // the lookups below. Invite clicks are throttled to one per 500 ms and routed into
        // onClick, so they share its dispatch with replay and back.
        LayoutInflater.from(context).inflate(layoutResource, this, true)
        (findCachedView(R.id.btn_invite_friends) as TextView).setThrottledClickListener(500L) { onClick(it) }
        (findCachedView(R.id.replay) as LinearLayout).setOnClickListener(this)
        (findCachedView(R.id.icon_back) as IconFontView).setOnClickListener(this)
    }

    /**
     * Open so that a subclass can keep its own cache. Because the array is created on the first
     * call, the lookup also works when reached from this constructor. Two calls with the same id
     * do only one findViewById.
     */
    open fun findCachedView(viewId: Int): View {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        val cachedView = viewCache?.get(viewId)
        if (cachedView != null) {
            return cachedView
        }
        val view = findViewById<View>(viewId)
        viewCache?.put(viewId, view)
        return view
    }

    private fun onInviteClicked() {
        // The button's label picks the action. After showShareToUnlock it matches
        // share_friends_to_unlock and calls onPlayPause. After showLoginToHelp, or with any other
        // label, onPlayEnd is called.
        if ((findCachedView(R.id.btn_invite_friends) as TextView).text == context.getString(R.string.share_friends_to_unlock)) {
            listener?.onPlayPause()
        } else {
            listener?.onPlayEnd()
        }
    }

    fun showLockedState() {
        // Not clickable while locked; both unlock states set it back to true.
        isClickable = false
        (findCachedView(R.id.free_play_hint) as TextView).visible()
        // Hides both groups and the back icon; hideInviteViews on its own already covers every
        // view that hideInviteNoHint touches.
        hideInviteNoHint()
        hideInviteViews()
        hideBackIcon()
    }

    fun showShareToUnlock() {
        isClickable = true
        (findCachedView(R.id.free_play_hint) as TextView).gone()
        // Order matters: hiding first and showing second leaves all four invite views visible,
        // whereas the reverse order would leave only the hint showing.
        hideInviteNoHint()
        showInviteViews()
        (findCachedView(R.id.btn_invite_friends) as TextView).setText(R.string.share_friends_to_unlock)
    }

    fun showLoginToHelp() {
        isClickable = true
        (findCachedView(R.id.free_play_hint) as TextView).gone()
        // Hiding all four first and then showing the three without the hint leaves the hint hidden
        // and the background, button and replay visible.
        hideInviteViews()
        showInviteNoHint()
        (findCachedView(R.id.btn_invite_friends) as TextView).setText(R.string.login_to_help_fission)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this@FissionVideoTopView)
        when {
            // Clicked views are compared by identity with the cached instances, so the cache must
            // hold the same objects the click listeners were set on.
            v == findCachedView(R.id.btn_invite_friends) -> {
                onInviteClicked()
            }
            v == findCachedView(R.id.replay) -> {
                listener?.onPlayStart()
            }
            v == findCachedView(R.id.icon_back) -> {
                listener?.onPlayResume()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        NBSActionInstrumentation.onClickEventExit()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After a reattach, clicks do nothing until setListener is called again.
        listener = null
    }

    fun hideBackIcon() {
        (findCachedView(R.id.icon_back) as IconFontView).gone()
    }

    fun setListener(listener: ControlActionListener) {
        this.listener = listener
    }

    fun isInviteButtonVisible(): Boolean {
        // The invite button is visible in both unlock states and hidden in the locked state.
        return (findCachedView(R.id.btn_invite_friends) as TextView).isVisible()
    }

    fun showBackIcon() {
        (findCachedView(R.id.icon_back) as IconFontView).visible()
    }

}
