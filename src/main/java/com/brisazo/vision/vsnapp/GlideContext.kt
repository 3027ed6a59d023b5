package com.brisazo.vision.vsnapp

import android.content.Context
import com.bumptech.glide.RequestManager

/**
 * Glide's request manager for this context, through the app's generated GlideApp.
 */
fun Context.with2(): RequestManager = GlideApp.with(this)
