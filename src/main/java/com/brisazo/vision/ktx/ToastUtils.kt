/*
 * Fragment helpers: orientation from resources, and a toast that is shown only while the fragment
 * has an activity, otherwise null.
 */
package com.brisazo.vision.ktx

import android.widget.Toast
import androidx.fragment.app.Fragment

fun Fragment.isPortrait(): Boolean = this.resources.isPortrait

fun Fragment.toast(message: String, duration: Int = Toast.LENGTH_SHORT): Toast? =
    this.activity?.let {
        showToastMessage(it, message, duration)
    }
