/*
 * A Fragment extension that creates the binding delegate, for use with Kotlin's `by` keyword.
 */
package com.brisazo.vision.vsnapp.support.viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
) = FragmentViewBindingDelegate(this, viewBindingFactory)
