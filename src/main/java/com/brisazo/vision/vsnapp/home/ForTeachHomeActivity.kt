/*
 * Shows a themed page whose ThemeParams arrive in an intent extra and whose content is an embedded
 * ForTeachHomeFragment, with a title bar, a back button and a share button. onCreate reads the
 * theme, wires the two buttons, sets the title and hands the theme plus home tracking parameters
 * to the fragment. Two EventBus subscribers fill in shareData and firstImageUrl while the page is
 * open. showShareDialog reads both fields when it is clicked, so a share made before any event
 * arrives uses the fallbacks. The lifecycle overrides only wrap the super calls in tracing hooks.
 */
package com.brisazo.vision.vsnapp.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.share.ShareType
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.eventbus.NullableTextEvent
import com.brisazo.vision.vsnapp.eventbus.ShareEvent
import com.brisazo.vision.vsnapp.ktx.getFormatString
import com.brisazo.vision.vsnapp.support.share.showShare
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_for_teach_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class ForTeachHomeActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object IntentFactory {
        /**
         * The extra key must match the one read in onCreate; a missing or different key makes
         * onCreate stop before building the page.
         */
        fun createIntent(activity: Context, theme: ThemeParams): Intent {
            val intent = Intent(activity, ForTeachHomeActivity::class.java)
            intent.putExtra("FOR_TEACH_DATA", theme)
            return intent
        }
    }

    /**
     * Set by onFindFirstImg and used only as the share image when shareData has no imageUrl.
     */
    private var firstImageUrl: String? = null
    /**
     * Latest share payload from a ShareEvent; each non-null field overrides the matching fallback
     * in showShareDialog.
     */
    private var shareData: Share? = null
    private var themeParams: ThemeParams? = null
    private var trackParams: HomeTrackParams? = null
    override fun supportSlideBack(): Boolean = true

    private fun trackShare(type: String) {
        EventTracker.trackSubjectShare(type, trackParams)
    }

    private fun trackShareClick() {
        EventTracker.trackSubjectForward(trackParams)
    }

    /**
     * Each field falls back on its own: a Share with a title but a null imageUrl still uses its
     * title, and takes firstImageUrl as the image.
     */
    private fun showShareDialog() {
        trackShareClick()
        // Fallback title is built from whatever the title bar shows now, which setTitleBarText may
        // have changed since onCreate.
        val title = shareData?.title ?: "推荐关注【${title_bar_tv.text}】"
        val content = shareData?.content ?: getFormatString(R.string.share_content, R.string.app_name)
        val imageUrl = shareData?.imageUrl ?: firstImageUrl
        // The callback receives the chosen share channel as a string and records it through
        // trackShare.
        showShare(
                this, supportFragmentManager, title,
                content, imageUrl, themeParams?.id,
                ShareType.THEMATIC) { type -> trackShare(type) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ForTeachHomeActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_for_teach_home)
        // With no theme the page keeps its empty layout and no listeners. The end hook is still
        // called so the trace begun above is closed.
        val theme = intent.getParcelableExtra<ThemeParams>("FOR_TEACH_DATA")
        themeParams = theme
        if (theme == null) {
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        tool_bar_share.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                showShareDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        title_bar_tv.text = theme.title
        navigation_title_left.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        (intent.getParcelableExtra<HomeTrackParams>("key_home_track_params") ?: HomeTrackParams()).apply {
            // Track params come from the intent or a fresh default. A missing or empty category is
            // replaced by the theme title before the fragment gets them.
            if (this.category.isNullOrEmpty()) {
                this.category = theme.title
            }
        }.also {
            // The params are added to the arguments that newInstance created; if the fragment has
            // no arguments bundle, the safe call skips the put.
            replaceFragment(ForTeachHomeFragment.newInstance(theme).also { fragment ->
                fragment.arguments?.putParcelable("key_home_track_params", it)
            }, false)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Delivered on the main thread. Only the first non-blank URL is kept: later events replace it
     * only while it is still null or blank.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFindFirstImg(event: NullableTextEvent) {
        if (firstImageUrl.isNullOrBlank()) {
            firstImageUrl = event.text
        }
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread, and the last event
     * received wins.
     */
    @Subscribe
    fun onSubjectShareData(event: ShareEvent) {
        shareData = event.share
    }

    /**
     * Besides replacing the title, makes the share button visible through the show extension.
     */
    fun setTitleBarText(title: String) {
        title_bar_tv.text = title
        tool_bar_share.show()
    }

    /**
     * This and the following lifecycle overrides report to the tracing hooks around the super call
     * and add no page logic.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ForTeachHomeActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ForTeachHomeActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ForTeachHomeActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ForTeachHomeActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ForTeachHomeActivity::class.java.name)
        super.onStop()
    }
}
