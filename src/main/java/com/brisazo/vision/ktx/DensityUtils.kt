package com.brisazo.vision.ktx

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

val Context.screenHeight: Int
    get() {
        return this.resources.displayMetrics.heightPixels
    }

/**
 * 为了获取准确的高度, 得到物理屏幕上的大小
 */
val Context.realScreenHeight: Int
    get() {
        // getRealMetrics measures the physical display, including system bars. Before API 17 the
        // app-area height is used instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val dm = DisplayMetrics()
            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            display.getRealMetrics(dm)
            dm.heightPixels
        } else {
            this.resources.displayMetrics.heightPixels
        }
    }

val Context.screenWidth: Int
    get() {
        return this.resources.displayMetrics.widthPixels
    }

val Context.screenWidthOfDp: Float
    get() {
        val metrics = this.resources.displayMetrics
        // For example, 1080 px at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density
    }

fun Context.getStatusBarHeight(): Int {
    // Looks up the platform dimen by name. Returns 0 when it is absent.
    val id = this.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) this.resources.getDimensionPixelSize(id) else 0
}

fun Context.dp2pxf(dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.resources.displayMetrics)
}

fun Context.dp2px(dp: Float): Int {
    // Truncates toward zero: 10 dp at density 2.625 is 26.25, which becomes 26.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.resources.displayMetrics).toInt()
}

fun Context.px2dp(px: Int): Float {
    // For example, 90 px at density 3.0 gives 30 dp.
    return px / this.resources.displayMetrics.density
}
