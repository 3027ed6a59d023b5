/*
 * Converts between dp, sp and pixels, and reads screen sizes and system bar heights from the
 * Context's resources. Every dp-to-pixel function forwards either to dp2px, which truncates to
 * Int, or to dp2pxf, which keeps the fraction. The alias functions and the Java-facing objects
 * only forward to these, so changing the two core functions changes all of them. Java callers
 * reach the object members as static methods through @JvmStatic.
 */
package com.brisazo.vision.ktx

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import androidx.annotation.DimenRes

val Context.screenHeight: Int
    get() {
        // Resource display metrics can leave out system bars; realScreenHeight reads the physical
        // height instead.
        return this.resources.displayMetrics.heightPixels
    }

/**
 * 为了获取准确的高度, 得到物理屏幕上的大小
 */
val Context.realScreenHeight: Int
    get() {
        // getRealMetrics exists from API 17, and older versions fall back to the resource metrics.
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
        // For example, 1080 pixels at density 2.75 gives about 392.7 dp.
        return metrics.widthPixels / metrics.density
    }

fun Context.getStatusBarHeight(): Int {
    // Looks up the platform dimen by name. An id of 0 means it was not found, so the height is
    // reported as 0.
    val id = this.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) this.resources.getDimensionPixelSize(id) else 0
}

fun Context.dp2pxf(dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.resources.displayMetrics)
}

fun Context.dp2px(dp: Float): Int {
    // Truncates toward zero: 10 dp at density 2.75 is 27.5 px, which is returned as 27.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.resources.displayMetrics).toInt()
}

fun Context.px2dp(px: Int): Float {
    // The inverse of dp2pxf: 100 px at density 2.0 gives 50 dp.
    return px / this.resources.displayMetrics.density
}

/*
 * dp, sp and dimen conversions. Pixel sizes as Int truncate like dp2px; the Float forms keep the
 * fraction.
 */

fun Context.dpToPx(dp: Float): Int = dp2px(dp)
/**
 * The Int dp is widened to Float before the same truncating conversion.
 */
fun Context.dpToPx(dp: Int): Int = dp2px(dp.toFloat())
fun Context.dip2px(dp: Float): Int = dp2px(dp)
fun Context.dp2Px(dp: Float): Int = dp2px(dp)
fun Context.toPx(dp: Float): Int = dp2px(dp)
fun Context.dp(dp: Float): Float = dp2pxf(dp)
fun Context.dp(dp: Int): Float = dp2pxf(dp.toFloat())
fun Context.DP(dp: Float): Float = dp2pxf(dp)
fun Context.dp2pxF(dp: Float): Float = dp2pxf(dp)
fun Context.toPxFloat(dp: Float): Float = dp2pxf(dp)

/**
 * All nine dimen functions return getDimensionPixelSize, which rounds to whole pixels and keeps a
 * nonzero size at one pixel or more. The TextSize names therefore handle units no differently.
 */
fun Context.dimen(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)
fun Context.dimenPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)
fun Context.dimenPixelSize(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)
fun Context.getDimenPixelSize(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)
fun Context.getDimenPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)
fun Context.getDimensionPixel(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)
fun Context.dimenToPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)
fun Context.dimenTextSize(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)
fun Context.dimenTextSizeAlt(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

fun Context.screenWidthDp(): Float = screenWidthOfDp

/** Smallest width of 600 dp or more, the usual line for tablets. */
fun Context.isTabletDevice(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

/** Narrow phones, 360 dp wide or less. */
fun Context.isCompactScreen(): Boolean = screenWidthOfDp <= 360f

fun Context.isLandscape(): Boolean = !isPortrait

/** The same conversions as an object, for callers (and Java) that name it. */
object DensityUtils {
    @JvmStatic fun dpToPx(context: Context, dp: Float): Int = context.dp2px(dp)
    @JvmStatic fun dpToPx(context: Context, dp: Int): Int = context.dp2px(dp.toFloat())
    @JvmStatic fun dp2px(context: Context, dp: Float): Int = context.dp2px(dp)
    @JvmStatic fun dp2px(context: Context, dp: Int): Int = context.dp2px(dp.toFloat())
    /**
     * Unlike Context.dp, which returns a Float, this version truncates to Int.
     */
    @JvmStatic fun dp(context: Context, dp: Float): Int = context.dp2px(dp)
    @JvmStatic fun dip2px(context: Context, dp: Float): Int = context.dp2px(dp)
    @JvmStatic fun dipToPx(context: Context, dp: Float): Int = context.dp2px(dp)
    @JvmStatic fun dpToPxInt(context: Context, dp: Float): Int = context.dp2px(dp)
    @JvmStatic fun dp2pxInt(context: Context, dp: Float): Int = context.dp2px(dp)
    @JvmStatic fun toPx(context: Context, dp: Float): Int = context.dp2px(dp)
    @JvmStatic fun dp2pxFloat(context: Context, dp: Float): Float = context.dp2pxf(dp)
    @JvmStatic fun dpToPxFloat(context: Context, dp: Float): Float = context.dp2pxf(dp)
    @JvmStatic fun dpToPxF(context: Context, dp: Float): Float = context.dp2pxf(dp)
    @JvmStatic fun dp2pxF(context: Context, dp: Float): Float = context.dp2pxf(dp)
    @JvmStatic fun dpPrecise(context: Context, dp: Float): Float = context.dp2pxf(dp)
    @JvmStatic fun px2dp(context: Context, px: Int): Float = context.px2dp(px)

    /**
     * Uses the sp unit, so the result follows the user's font scale as well as the screen density.
     */
    @JvmStatic fun spToPx(context: Context, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

    @JvmStatic fun getStatusBarHeight(context: Context): Int = context.getStatusBarHeight()
    @JvmStatic fun statusBarHeight(context: Context): Int = context.getStatusBarHeight()
    @JvmStatic fun getScreenWidth(context: Context): Int = context.screenWidth
    @JvmStatic fun getScreenHeight(context: Context): Int = context.screenHeight

    @JvmStatic fun getNavBarHeight(context: Context): Int {
        // The same name lookup as getStatusBarHeight, for the navigation bar; it gives 0 when the
        // dimen is absent.
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** [maxHeightDp] in dp, as pixels. */
    @JvmStatic fun setMaxHeight(context: Context, maxHeightDp: Float): Int = context.dp2px(maxHeightDp)
}

/**
 * More static entry points that use the same truncating dp conversion.
 */
object DensityUtil2 {
    @JvmStatic fun dpToPx(context: Context, dp: Float): Int = context.dp2px(dp)
    @JvmStatic fun dp2px(context: Context, dp: Float): Int = context.dp2px(dp)
    @JvmStatic fun dp(context: Context, dp: Float): Int = context.dp2px(dp)
}

object DimensUtils {
    @JvmStatic fun dp2px(context: Context, dp: Float): Int = context.dp2px(dp)
}

object StatusBarUtils {
    @JvmStatic fun getStatusBarHeight(context: Context): Int = context.getStatusBarHeight()
}

object ScreenUtils {
    @JvmStatic fun getStatusBarHeight(context: Context): Int = context.getStatusBarHeight()
}
