/*
 * Forwards each function unchanged to a Context extension defined elsewhere in this package:
 * dp2px, dp2pxf, px2dp, dimenPx or isLandscape. Functions that forward to the same extension
 * return the same value, so callers can use any of them.
 */
package com.brisazo.vision.ktx

import android.content.Context
import androidx.annotation.DimenRes

/* Called with the context as first argument. */
fun dpToPx(context: Context, dp: Float): Int = context.dp2px(dp)
fun dip(context: Context, dp: Float): Int = context.dp2px(dp)
fun dp2pxFloat(context: Context, dp: Float): Float = context.dp2pxf(dp)
fun pxToDp(context: Context, px: Int): Float = context.px2dp(px)
/**
 * All seven functions from here down call dimenPx(id), so how a dimension is read is changed
 * there.
 */
fun dimenPx(context: Context, @DimenRes id: Int): Int = context.dimenPx(id)
fun dimenPixelSize(context: Context, @DimenRes id: Int): Int = context.dimenPx(id)
fun getDimenPixelSize(context: Context, @DimenRes id: Int): Int = context.dimenPx(id)
fun getDimenPx(context: Context, @DimenRes id: Int): Int = context.dimenPx(id)
fun getDimenPixels(context: Context, @DimenRes id: Int): Int = context.dimenPx(id)
fun dimenToPixel(context: Context, @DimenRes id: Int): Int = context.dimenPx(id)
fun dimensionPixelSize(context: Context, @DimenRes id: Int): Int = context.dimenPx(id)
fun isLandscape(context: Context): Boolean = context.isLandscape()

