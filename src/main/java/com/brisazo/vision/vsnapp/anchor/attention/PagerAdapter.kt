/*
 * Provides two pages of attention lists for one user, each a new AnchorAttentionFragment: position
 * 0 shows follows (type 1) and position 1 shows fans (type 0).
 */
package com.brisazo.vision.vsnapp.anchor.attention

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagerAdapter(private val userId: String, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        val type = if (position == 0) {
            1
        } else {
            0
        }
        return AnchorAttentionFragment.newInstance(type, userId)
    }

    override fun getCount(): Int {
        return 2
    }
}
