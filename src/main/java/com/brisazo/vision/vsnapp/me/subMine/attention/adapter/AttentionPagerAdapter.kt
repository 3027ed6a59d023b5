/*
 * Pager with a single page, the followed-users list for targetUserId. Each getItem call builds a
 * fresh fragment through newInstance, and FragmentStatePagerAdapter decides when to call it.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.brisazo.vision.vsnapp.me.subMine.attention.newInstance

class AttentionPagerAdapter(fm: FragmentManager, private val targetUserId: String)
    : FragmentStatePagerAdapter(fm) {

    override fun getCount() = 1

    override fun getItem(position: Int): Fragment =
            newInstance(targetUserId)
}
