/*
 * Shows a themed choice page for the ThemeParams passed in by createIntent, hosts a "type_second"
 * ChoiceHomeFragment, and offers sharing from the toolbar icon. EventBus handlers collect the
 * share inputs. ShareEvent supplies title, content and image, and NullableTextEvent supplies a
 * fallback image URL. The public updateTitle sets the title text and shows the share icon. share()
 * records an entry event, builds the share sheet from whichever values are present, then reports
 * the string handed back to its callback.
 */
package com.brisazo.vision.vsnapp.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.share.ShareType
import com.brisazo.vision.iconfont.IconFontView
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChoiceHomeActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    /**
     * This is the fallback share image. It can be replaced only while it is null or blank, so the
     * first non-blank value is kept.
     */
    private var firstImageUrl: String? = null
    private var themeId: String? = null
    /**
     * Holds the latest ShareEvent payload. While it is null, share() uses the title bar text, a
     * formatted app string and firstImageUrl instead.
     */
    private var shareData: Share? = null
    private var trackParams: HomeTrackParams? = null

    private fun trackShare(shareVia: String) {
        EventTracker.trackSubjectShare(
            shareVia,
            trackParams
        )
    }

    private fun trackShareEntry() {
        EventTracker.trackSubjectForward(
            trackParams
        )
    }

    private fun share() {
        trackShareEntry()
        // Each argument prefers shareData and falls back field by field. For example, with no
        // ShareEvent received, the title becomes 推荐关注【 followed by the current title bar text and
        // 】.
        showShare(
            context = this,
            activity = supportFragmentManager,
            title = shareData?.title ?: "推荐关注【${findViewById<TextView>(R.id.title_bar_tv).text}】",
            subTitle = shareData?.content ?: getFormatString(R.string.share_content, R.string.app_name),
            desc = shareData?.imageUrl ?: firstImageUrl,
            image = themeId,
            shareType = ShareType.THEMATIC
        ) {
            // showShare passes back a string, which is reported as shareVia together with the
            // current trackParams.
            trackShare(it)
        }
    }

    private fun initView() {
        findViewById<IconFontView>(R.id.tool_bar_share).setOnClickListener {
            share()
        }
    }

    companion object Launcher {
        fun createIntent(activity: Context, theme: ThemeParams) =
            Intent(activity, ChoiceHomeActivity::class.java).apply {
                putExtra("CHOICE_HOME_DATA", theme)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.getParcelableExtra<ThemeParams>("CHOICE_HOME_DATA")
        // Finishing before setContentView skips all view setup when the theme extra is missing.
        if (data == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_choice_home)
        initView()
        themeId = data.id
        findViewById<IconFontView>(R.id.navigation_title_left).setOnClickListener {
            finish()
        }
        trackParams = intent.getParcelableExtra("key_home_track_params") ?: HomeTrackParams()
        // trackParams was assigned a non-null value on the line above. The safe calls are there
        // only because it is a nullable var, which Kotlin cannot smart-cast.
        if (trackParams?.category.isNullOrEmpty()) {
            trackParams?.category = data.title
        }
        val fragment = ChoiceHomeFragment.newInstance(data, "type_second")
        // If newInstance left arguments null, the safe call silently drops the tracking params.
        fragment.arguments?.putParcelable("key_home_track_params", trackParams)
        replaceFragment(fragment, false)
    }

    override fun supportSlideBack() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFindFirstImg(event: NullableTextEvent) {
        if (firstImageUrl.isNullOrBlank()) {
            firstImageUrl = event.text
        }
    }

    @Subscribe
    fun onSubjectShareData(event: ShareEvent) {
        shareData = event.share
    }

    fun updateTitle(title: String) {
        findViewById<TextView>(R.id.title_bar_tv).text = title
        // The share icon is made visible together with the title update.
        findViewById<IconFontView>(R.id.tool_bar_share).show()
    }
}
