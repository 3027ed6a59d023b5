/*
 * Shows one tagged fragment at a time in a container. switchTo adds the target through the
 * FragmentManager if it is absent, taking it from the local cache or from the listener's
 * createFragment, then hides every other listed tag's fragment and shows the target in one
 * transaction. The listener hears unselect and select only when the tag changes. setTags replaces
 * the allowed tags and removes fragments whose tags drop out, clearing currentTag if it was one of
 * them; switchTo ignores tags outside the list.
 */
package com.brisazo.vision.coreui

import androidx.annotation.AnimRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

class FragmentSwitcher(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private var tags: List<String>,
    private val listener: SwitchListener
) {
    /**
     * Tag last passed to switchTo; null until then, or after setTags removes it.
     */
    private var currentTag: String? = null
    private val fragments = HashMap<String, Fragment>()

    @AnimRes
    private var enterAnim = -1

    @AnimRes
    private var exitAnim = -1

    @AnimRes
    private var popEnterAnim = -1

    @AnimRes
    private var popExitAnim = -1

    interface SwitchListener {
        fun onTabSelected(tag: String) {}

        fun onTabUnselected(tag: String?) {}

        fun createFragment(tag: String): Fragment?
    }

    private fun applyAnimations(ft: FragmentTransaction) {
        // -1 marks an unset animation; all four are used when every one is set, otherwise just
        // enter and exit when those two are set.
        if (enterAnim != -1 && exitAnim != -1 && popEnterAnim != -1 && popExitAnim != -1) {
            ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
        } else if (enterAnim != -1 && exitAnim != -1) {
            ft.setCustomAnimations(enterAnim, exitAnim)
        }
    }

    private fun cacheFragment(tag: String, fragment: Fragment?) {
        fragment?.let {
            fragments[tag] = it
        }
    }

    private fun createFragment(tag: String): Fragment? {
        return listener.createFragment(tag)
    }

    fun <T : Fragment> findCachedFragment(tag: String): T? {
        return fragments[tag] as? T
    }

    private fun obtainFragment(tag: String): Fragment? {
        return findCachedFragment<Fragment>(tag) ?: createFragment(tag)
    }

    fun setTags(tags: List<String>, removeAllPrev: Boolean = false) {
        if (this.tags.isNotEmpty()) {
            // e.g. old [a, b, c] and new [b, d] remove a and c, while removeAllPrev removes all
            // three.
            val removedFragments = if (removeAllPrev) this.tags else this.tags.filter {
                !tags.contains(it)
            }
            // Nothing to remove, so the list is swapped without starting a transaction.
            if (removedFragments.isNullOrEmpty()) {
                this.tags = tags
                return
            }
            val ft = fragmentManager.beginTransaction()
            removedFragments.forEach {
                val fragment = fragmentManager.findFragmentByTag(it)
                if (fragment != null) {
                    ft.remove(fragment)
                }
                fragments.remove(it)
            }
            // Clearing currentTag means the next switchTo reports onTabUnselected(null).
            if (null != currentTag && currentTag?.isNotBlank() == true) {
                if (removedFragments.contains(currentTag!!)) {
                    listener.onTabUnselected(currentTag)
                    currentTag = null
                }
            }
            ft.commitNowAllowingStateLoss()
        }
        this.tags = tags
    }

    fun switchTo(switchToTag: String, executePendingTransactions: Boolean = false) {
        if (!tags.contains(switchToTag)) return
        val ft = fragmentManager.beginTransaction()
        var switchToFragment = fragmentManager.findFragmentByTag(switchToTag)
        applyAnimations(ft)
        if (switchToFragment == null) {
            // If the listener returns null, nothing is added or shown, yet currentTag still moves
            // to this tag.
            switchToFragment = obtainFragment(switchToTag)?.also {
                ft.add(containerId, it, switchToTag)
            }
        }
        cacheFragment(switchToTag, switchToFragment)

        // 1. hide all fragments
        if (switchToTag != currentTag) {
            // Re-selecting the current tag skips the callbacks and the hiding, and only re-shows
            // the target.
            listener.onTabUnselected(currentTag)
            listener.onTabSelected(switchToTag)
            // The lambda parameter shadows the currentTag field.
            tags.forEach { currentTag ->
                if (currentTag != switchToTag) {
                    fragmentManager.findFragmentByTag(currentTag)?.also {
                        ft.hide(it)
                        cacheFragment(currentTag, it)
                    }
                }
            }
        }
        // 2. show the fragment this moment needed.
        switchToFragment?.also(ft::show)
        currentTag = switchToTag
        ft.commitAllowingStateLoss()
        // The commit is asynchronous; this flag applies it before returning.
        if (executePendingTransactions) {
            fragmentManager.executePendingTransactions()
        }
    }
}
