/*
 * Shows a hot topic page in an immersive full-screen layout and lets the user share it. onCreate
 * checks the ThemeParams under "KEY_PARAMS", prepares tracking parameters the same way the other
 * topic screens do, and hosts a HotTopicFragment. An invalid theme only shows a toast and leaves
 * the container empty. Share content arrives later through setShareData, and showShareDialog
 * merges it with any share overrides on the hosted fragment's theme. Until non-null data has
 * arrived, pressing share records the view event but opens nothing.
 */
package com.brisazo.vision.vsnapp.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.share.ShareCommonData
import com.brisazo.data.share.ShareType
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.ktx.getFormatString
import com.brisazo.vision.vsnapp.support.share.showShare
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.FragmentHelper
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_hot_topic.*

class HotTopicActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    companion object Launcher {
        fun createIntent(activity: Context, themeParams: ThemeParams): Intent {
            return Intent(activity, HotTopicActivity::class.java).apply {
                putExtra("KEY_PARAMS", themeParams)
            }
        }
    }

    // Filled in onCreate and read by both tracking helpers; it can stay null when the theme was
    // rejected.
    private var trackParams: HomeTrackParams? = null
    // Written only through setShareData and read when the share button is pressed.
    private var shareData: ShareCommonData? = null
    private fun trackShare(channel: String) {
        EventTracker.trackSubjectShare(channel, trackParams)
    }

    private fun trackShareView() {
        EventTracker.trackSubjectForward(trackParams)
    }

    private fun showShareDialog() {
        trackShareView()
        // The theme comes from whatever fragment fills the container; if it is not a
        // HotTopicFragment, every field below falls back to the share data.
        val theme = (FragmentHelper.getContainerFragment(supportFragmentManager) as? HotTopicFragment)?.theme
        shareData?.let {
            // Each field prefers the theme's value. For example, a theme with shareTitle null but
            // shareIcon set gets the fixed prefix plus the share data title, and the theme's icon.
            val title = theme?.shareTitle ?: "推荐关注【" + it.title + "】"
            val subTitle = theme?.shareSubTitle ?: getFormatString(R.string.share_content, R.string.app_name)
            val imageUrl = theme?.shareIcon ?: it.imageUrl
            // The callback passes the chosen channel, so the channel is tracked in addition to the
            // view event recorded above.
            showShare(this, supportFragmentManager, title, subTitle, imageUrl, it.id, ShareType.HOT_THEME) { channel ->
                trackShare(channel)
            }
        }
    }

    fun setImmersiveMode() {
        // These flags let content draw behind the status bar while keeping layout insets stable;
        // together with the transparent status bar set in onResume, the page runs edge to edge.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_topic)
        val themeParams = intent.getParcelableExtra<ThemeParams>("KEY_PARAMS")
        ifv_back.setOnClickListener {
            finish()
        }
        ifv_foward.setOnClickListener {
            showShareDialog()
        }
        trackParams = intent.getParcelableExtra<HomeTrackParams?>("key_home_track_params")
        // A null theme or a blank id is rejected; a missing categoryId is passed as an empty
        // string.
        if (themeParams != null && !themeParams.id.isNullOrBlank()) {
            if (trackParams == null) {
                trackParams = HomeTrackParams()
            }
            // fall back to the topic title as the tracking category
            if (trackParams?.category.isNullOrEmpty()) {
                trackParams?.category = themeParams.title
            }
            val fragment = HotTopicFragment.newInstance(themeParams.id, themeParams.categoryId ?: "")
            fragment.arguments?.putParcelable("key_home_track_params", trackParams)
            replaceFragment(fragment, false)
        } else {
            Toast.makeText(this, "非法参数", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The colour and flags are set again on each resume, not once in onCreate, so they are
        // back in place whenever the screen returns.
        setStatusBarColor(Color.TRANSPARENT)
        setImmersiveMode()
    }

    // Passing null turns the share dialog off again.
    fun setShareData(data: ShareCommonData?) {
        this.shareData = data
    }

    fun useCustomTitleBar(): Boolean {
        return true
    }
}
