/*
 * Find the manager stored for an Activity, or for a View's or Fragment's host Activity; null when
 * none exists.
 */
package com.brisazo.vision.vsnapp.common.audio

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Null for activities the lifecycle callback skipped, and for ones already destroyed.
 */
fun Activity.getGlobalViewHelper() = GlobalViewManager.instances[this]

/**
 * A View whose context is not itself an Activity gets null.
 */
fun View.getGlobalViewHelper() = (context as? Activity)?.getGlobalViewHelper()

fun Fragment.getGlobalViewHelper() = activity?.getGlobalViewHelper()
