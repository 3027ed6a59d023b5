/*
 * Supplies the pages of the full-screen screen's outer pager: page 0 is the immersive video feed
 * built from the given params, seamless-play state and autoplay flag, and only when showAnchor is
 * set a second anchor home page follows. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
 * visible page's fragment is resumed.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brisazo.vision.vsnapp.anchor.AnchorHomeFragment
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.fragment.ImmersiveVideoFragment
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams

class ImmersiveMainPageAdapter(
    fm: FragmentManager,
    private val dataParams: FullScreenParams,
    private val seamlessPlay: SeamLessPlay,
    private val showAnchor: Boolean,
    private val autoPlay: Boolean
) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return if (showAnchor) 2 else 1
    }

    /**
     * Any position other than 0 gives the anchor page; with showAnchor false the count is 1, so
     * the pager has a single page.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ImmersiveVideoFragment.newInstance(dataParams, seamlessPlay, autoPlay)
            else -> AnchorHomeFragment.newInstance(
                null,
                showVideo = true,
                fromSlide = true
            )
        }
    }
}
