/*
 * Shows three guide pages in a ViewPager2 with a circle indicator, and shows the confirm button
 * only while position 2 is selected. Tapping confirm stores 166 under
 * key_show_version_guide_version_code in the app's private SharedPreferences, which are named
 * after the package. It then continues to main through SplashActivity or finishes whichever other
 * activity hosts the fragment. initViews runs from onViewCreated because every lookup in it goes
 * through requireView().
 */
package com.brisazo.vision.vsnapp.guide

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.setVisibleIf
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.SplashActivity
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.guide.adapter.VersionGuideAdapter
import com.brisazo.vision.vsnapp.videodetail.emoji.CirclePageIndicatorForViewPager2
import com.belromex.appframework.LazyFragmentPresenter

class VersionGuideFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {

    companion object Factory {
        fun create() = VersionGuideFragment()
    }

    private fun initViews() {
        setDebouncedClick(requireView().findViewById<ImageView>(R.id.stv_confirm)) {
            //标记用户已读新版本引导页
            VisionApplication.getInstance().let {
                it.getSharedPreferences(it.packageName, Context.MODE_PRIVATE).edit().apply {
                    putInt("key_show_version_guide_version_code", 166)
                    // apply() commits to memory at once and writes to disk in the background, so
                    // the click handler does not wait on disk I/O before navigating.
                    apply()
                }
            }
            // If SplashActivity hosts the fragment, the splash flow moves on to main instead of
            // closing. Any other host, such as VersionGuideActivity, is finished. A fragment with
            // no activity (null) does nothing.
            activity.let { a ->
                when (a) {
                    is SplashActivity -> a.navigateToMain()
                    else -> a?.finish()
                }
            }
        }
        requireView().findViewById<ViewPager2>(R.id.vp_guide).apply {
            adapter = VersionGuideAdapter()
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Visibility is recomputed on each page selection. For example, positions 0
                    // and 1 hide the button and 2 shows it, so swiping back from the last page
                    // hides it again.
                    requireView().findViewById<ImageView>(R.id.stv_confirm).setVisibleIf(position == 2)
                }
            })
        }.let {
            // The apply block returns the ViewPager2 itself, so `it` is the pager, whose adapter
            // is already set before the indicator binds to it.
            requireView().findViewById<CirclePageIndicatorForViewPager2>(R.id.circle_indicator).apply {
                setViewPager(it)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_version_guide_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }
}
