/*
 * Looks up the fragment for a tab and index, with an optional attach hook that does nothing by
 * default.
 */
package com.brisazo.vision.coreui.fragment

import androidx.fragment.app.Fragment
import com.brisazo.vision.coreui.TabItem

interface FragmentCallbacks<T : TabItem> {

    fun findFragment(tab: T, index: Int): Fragment?

    fun attachFragment(index: Int, fragment: Fragment) {}
}
