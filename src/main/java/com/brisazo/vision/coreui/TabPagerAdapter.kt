/*
 * A FragmentPagerAdapter driven by a list of TabItem, which hands tab storage and fragment
 * tracking to a TabState. getItem asks the listener for a fragment and falls back to
 * SimpleEmptyFragment. instantiateItem reports each fragment to the listener and records it under
 * its tab id, so currentFragment and getFragment reflect what the pager holds. setTabs replaces
 * the list and calls notifyDataSetChanged.
 */
package com.brisazo.vision.coreui

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.brisazo.vision.coreui.fragment.FragmentCallbacks

/**
 * 基于PagerAdapter封装
 */
open class TabPagerAdapter<T : TabItem>(
    fm: FragmentManager,
    listener: FragmentCallbacks<T>? = null,
    behavior: Int = FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT
) :
    FragmentPagerAdapter(fm, behavior) {

    private val state = TabState(listener)

    val currentFragment
        get() = state.getCurrentFragment()

    /**
     * 通过索引获取对应页面的Fragment
     */
    fun getFragment(position: Int) = state.getFragment(position)

    val fragments: List<Fragment>
        get() = state.getFragments()

    fun setSelectedIndex(position: Int) {
        state.setSelectedIndex(position)
    }

    fun setTabs(tabs: List<T>) {
        state.setTabs(tabs)
        notifyDataSetChanged()
    }

    override fun getCount() = state.getTabCount()

    override fun getItem(position: Int): Fragment = state.createFragment(position) ?: SimpleEmptyFragment()

    override fun getPageTitle(position: Int): CharSequence = state.tabNameAt(position)

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        return (super.instantiateItem(container, position) as Fragment).apply {
            state.notifyFragmentAttached(position, this)
            // Records the fragment only when it differs from the stored one, such as one the
            // FragmentManager already held instead of a fresh getItem result.
            if (this != getFragment(position)) {
                state.putFragment(position, this)
            }
        }
    }
}
