/*
 * Holds the tab list, the last selected index and a map from tab id to fragment, all shared with
 * the pager adapters. Positions are turned into ids through the list, so every position-based call
 * throws IndexOutOfBoundsException when the position is outside the current tabs. The listener
 * supplies fragments and hears attachments; with no listener, createFragment returns null.
 */
package com.brisazo.vision.coreui

import androidx.fragment.app.Fragment

import com.brisazo.vision.coreui.fragment.FragmentCallbacks

class TabState<T : TabItem>(private var listener: FragmentCallbacks<T>?) {
    private var selectedIndex = 0

    private val tabs = ArrayList<T>()
    /**
     * Keyed by tabId, so tabs that share an id share one entry, and entries survive setTabs.
     */
    private val fragments = HashMap<String, Fragment>()

    fun putFragment(position: Int, fragment: Fragment) {
        fragments[tabIdAt(position)] = fragment
    }

    /**
     * Removes the entry only if obj is the fragment stored for that position's id, so a newer
     * fragment for the same tab is kept.
     */
    fun removeFragment(position: Int, obj: Any?) {
        if (obj == null) return
        val pos = tabIdAt(position)
        val mFrag: Any? = fragments[pos]
        if (obj != mFrag) return
        fragments.remove(pos)
    }

    fun getFragment(position: Int): Fragment? {
        return fragments[tabIdAt(position)]
    }

    fun getFragments(): List<Fragment> = with(fragments.values) {
        toList()
    }

    fun getCurrentFragment(): Fragment? {
        return getFragment(selectedIndex)
    }


    fun getTab(position: Int): T {
        return tabs[position]
    }

    fun  tabNameAt(position: Int) = getTab(position).tabName
    private fun tabIdAt(position: Int) = getTab(position).tabId
    fun getTabCount(): Int {
        return tabs.size
    }

    fun getTabs(): List<T> = tabs

    fun createFragment(position: Int): Fragment? = listener?.findFragment(getTab(position), position)

    fun notifyFragmentAttached(position: Int, fragment: Fragment?){
        fragment?.let { listener?.attachFragment(position, it) }
    }

    /**
     * 用于标记最近一次选中的位置
     */
    fun setSelectedIndex(position: Int) {
        selectedIndex = position
    }

    fun setTabs(tabs: List<T>) {
        this.tabs.clear()
        this.tabs.addAll(tabs)
    }

    fun setListener(listener: FragmentCallbacks<T>) {
        this.listener = listener
    }

}
