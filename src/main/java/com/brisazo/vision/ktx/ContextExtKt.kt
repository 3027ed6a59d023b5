/*
 * Short Context and Resources helpers for reading dimensions and checking orientation.
 * Context.isPortrait reads Resources.isPortrait, which is false for landscape or an undefined
 * orientation.
 */
package com.brisazo.vision.ktx

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.annotation.DimenRes

/**
 * getDimension returns a float in pixels; getDimensionPx returns the size as a whole pixel count.
 */
inline fun Context.getDimension(@DimenRes id: Int) = resources.getDimension(id)

inline fun Context.getDimensionPx(@DimenRes id: Int) = resources.getDimensionPixelSize(id)

/**
 * 依据context判断当前的方向
 */
inline val Context.isPortrait: Boolean
    get() = resources.isPortrait

/**
 * 判断当前方向([resources])为[Configuration.ORIENTATION_PORTRAIT]
 */
val Resources.isPortrait
    get() = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
