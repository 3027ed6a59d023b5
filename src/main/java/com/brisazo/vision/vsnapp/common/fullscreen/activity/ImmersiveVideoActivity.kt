/*
 * Hosts a two-page pager, with full-screen video on page 0 and the anchor's home page on page 1,
 * built from the params and seamless-play state in the launch intent. The pages are found by the
 * tag FragmentPagerAdapter gives them. The anchor page receives the current anchor id whenever the
 * video reports a new one or page 0 is shown again. Pressing back on page 1 returns to the video,
 * and pressing back on the video saves seamless-play state before leaving.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.activity

import com.belromex.mvpframework.presenter.ActivityPresenter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.anchor.AnchorHomeFragment
import com.brisazo.vision.vsnapp.common.audio.GlobalViewManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.ShowType
import com.brisazo.vision.vsnapp.common.fullscreen.adapter.ImmersiveMainPageAdapter
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.fragment.CommentPanelCallback
import com.brisazo.vision.vsnapp.common.fullscreen.fragment.ImmersiveVideoFragment
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.brisazo.vision.vsnapp.support.widget.viewpager.ScrollerViewPager
import com.belromex.logutil.LogUtil

open class ImmersiveVideoActivity : VisionBaseActivity<ActivityPresenter<*>>(), CommentPanelCallback {

    companion object {

        /**
         * Writes the four extras under the same keys that initData reads back.
         */
        fun putArguments(intent: Intent, dataParams: FullScreenParams, seamlessPlay: SeamLessPlay, isFromAnchorHomePage: Boolean, isShowComment: Boolean) {
            val bundle = Bundle()
            bundle.putParcelable("key_data_params", dataParams)
            bundle.putParcelable("key_seamless_play", seamlessPlay)
            bundle.putBoolean("key_is_from_anchor_home_page", isFromAnchorHomePage)
            bundle.putBoolean("key_show_comment", isShowComment)
            intent.putExtras(bundle)
        }

        /**
         * By default the screen is treated as launched from the anchor home page, with comments
         * off.
         */
        fun createIntent(context: Context, dataParams: FullScreenParams, seamlessPlay: SeamLessPlay, isFromAnchorHomePage: Boolean = true, isShowComment: Boolean = false): Intent {
            val intent = Intent(context, ImmersiveVideoActivity::class.java)
            putArguments(intent, dataParams, seamlessPlay, isFromAnchorHomePage, isShowComment)
            return intent
        }
    }

    private var fullScreenParams: FullScreenParams? = null
    private var seamlessPlay: SeamLessPlay? = null
    private var pagerAdapter: ImmersiveMainPageAdapter? = null
    /**
     * The last anchor id reported by onTimeChanged; it is pushed to the anchor page when page 0 is
     * selected.
     */
    private var anchorId: String? = null
    private var showComment = false
    private var fromAnchorHomePage = true

    private fun findVideoFragment(): ImmersiveVideoFragment? {
        val pager = findViewById<ScrollerViewPager>(R.id.view_pager)
        // Matches the tag format FragmentPagerAdapter uses, pager id then position 0; returns null
        // if no such fragment exists or it is another type.
        val fragment = supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:0")
        return fragment as? ImmersiveVideoFragment
    }

    protected open fun setupPager() {
        val pager = findViewById<ScrollerViewPager>(R.id.view_pager)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                LogUtil.log("===> $position onPageSelected")
                // Returning to the video page refreshes the anchor page with the latest anchor id,
                // but only when that page is enabled.
                if (position == 0 && fromAnchorHomePage) {
                    getAnchorHomeFragment()?.updateUserId(anchorId)
                } else if (position == 1) {
                    getAnchorHomeFragment()?.dismissFloatBanner()
                }
            }
        })

        // Must run after initData has filled the fields; onCreate finishes early when the params
        // are missing.
        pagerAdapter = ImmersiveMainPageAdapter(supportFragmentManager, fullScreenParams!!, seamlessPlay!!, fromAnchorHomePage, showComment)
        pager.adapter = pagerAdapter
    }

    override fun onTimeChanged(anchorId: String?) {
        // When the screen was not launched from the anchor home page, the id is ignored and not
        // even stored.
        if (!fromAnchorHomePage) {
            return
        }
        this.anchorId = anchorId
        getAnchorHomeFragment()?.updateUserId(this.anchorId)
    }

    override fun isEnabled(): Boolean {
        return fromAnchorHomePage
    }

    override fun onRefresh() {
        findViewById<ScrollerViewPager>(R.id.view_pager)?.let { it.currentItem = 1 }
    }

    override fun getIntegralBallView(): ShowType {
        return ShowType.HIDE
    }

    override fun interceptBackPressed(): Boolean {
        // On the anchor page, back only scrolls to the video and consumes the event; for example,
        // currentItem 1 returns true without leaving.
        return if (findViewById<ScrollerViewPager>(R.id.view_pager)?.currentItem ?: 0 > 0) {
            findViewById<ScrollerViewPager>(R.id.view_pager).currentItem = 0
            true
        } else {
            // Saves the video's seamless-play state before the default back handling runs.
            findVideoFragment()?.saveSeamLessPlay()
            super.interceptBackPressed()
        }
    }

    override fun bindManager(globalViewHelper: GlobalViewManager) {
        super.bindManager(globalViewHelper)
        // Sets the global audio view's show type to NONE for this screen.
        globalViewHelper.setShowType(GlobalViewType.AUDIO, ShowType.NONE)
    }

    private fun initData(savedInstanceState: Bundle?) {
        var bundle = savedInstanceState
        // Intent extras take priority over saved state whenever they carry the params key, because
        // the launch intent is kept when the activity is recreated.
        if (intent.hasExtra("key_data_params")) {
            bundle = intent.extras
        }

        fullScreenParams = bundle?.getParcelable("key_data_params")
        seamlessPlay = bundle?.getParcelable("key_seamless_play")
        // The fallbacks apply only when there is no bundle; a bundle without the key yields false
        // from getBoolean.
        fromAnchorHomePage = bundle?.getBoolean("key_is_from_anchor_home_page") ?: true
        showComment = bundle?.getBoolean("key_show_comment") ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData(savedInstanceState)

        // Finishes before setContentView, so setupPager never runs.
        if (fullScreenParams == null) {
            finish()
            return
        }

        if (window.decorView != null) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }


        setContentView(R.layout.activity_immersive_video)

        setStatusBarColor(Color.TRANSPARENT)

        setupPager()

        if (savedInstanceState == null) {
            // A fresh launch clears any stored seamless-play state, while a recreation keeps it.
            SeamLessPlayStore.seamLessPlay = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun getAnchorHomeFragment(): AnchorHomeFragment? {
        val pager = findViewById<ScrollerViewPager>(R.id.view_pager)
        val fragment = supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:1")
        return fragment as? AnchorHomeFragment
    }

    override fun useStatusBarColor(): Boolean {
        return true
    }

    override fun isStatusBarDark(): Boolean {
        return true
    }
}
