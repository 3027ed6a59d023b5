/*
 * Visibility callbacks of a lazy fragment: first visible and visible, each with a reason, and
 * invisible.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import com.belromex.appframework.LazyFragment

interface LazyVisibilityListener {

    fun onFirstVisible(visibleType: LazyFragment.VisibilityReason)

    fun onInvisible()

    fun onVisible(visibleType: LazyFragment.VisibilityReason)

}
