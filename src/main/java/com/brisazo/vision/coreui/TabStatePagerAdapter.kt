/*
 * A FragmentStatePagerAdapter version of the tab adapter that uses the same TabState bookkeeping.
 * Pages outside the retained range are destroyed, so destroyItem also drops their fragment from
 * TabState. getItem falls back to SimpleEmptyFragment when the listener gives nothing, and
 * setListener can replace the listener later. The adapter also exposes the tab list and individual
 * tabs.
 */
package com.brisazo.vision.coreui

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.brisazo.vision.coreui.fragment.FragmentCallbacks

/**
 * 状态自动管理
 */
open class TabStatePagerAdapter<T : TabItem>(
    fm: FragmentManager,
    listener: FragmentCallbacks<T>? = null,
    behavior: Int = FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT
) :
    FragmentStatePagerAdapter(fm, behavior) {
    private val state = TabState(listener)

    /**
     * 默认行为：用户在哪个Fragment，就是当前的获取的Fragment
     */
    val currentFragment get() = state.getCurrentFragment()

    fun getFragment(position: Int) = state.getFragment(position)

    val fragments: List<Fragment>
        get() = state.getFragments()

    fun getTab(position: Int) = state.getTab(position)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        // Runs after the superclass removes the page; because removeFragment skips fragments that
        // no longer match, getFragment returns null for destroyed pages.
        state.removeFragment(position, `object`)
    }

    val tabs: List<T>
        get() = state.getTabs()

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        return (super.instantiateItem(container, position) as Fragment).apply {
            state.notifyFragmentAttached(position, this)
            // Stores the fragment when it differs from the cached one, including a fragment
            // rebuilt from saved state.
            if (this != getFragment(position)) {
                state.putFragment(position, this)
            }
        }
    }

    fun setSelectedIndex(position: Int) {
        state.setSelectedIndex(position)
    }

    override fun getCount() = state.getTabCount()

    override fun getItem(position: Int): Fragment = state.createFragment(position) ?: SimpleEmptyFragment()

    override fun getPageTitle(position: Int): CharSequence = state.tabNameAt(position)

    fun setTabs(tabs: List<T>) {
        state.setTabs(tabs)
        notifyDataSetChanged()
    }

    fun setListener(listener: FragmentCallbacks<T>) {
        state.setListener(listener)
    }
}
