/*
 * Reads system bar sizes and presence from framework resources, system properties and display
 * metrics, and sets a window's system UI visibility flags and status bar colour. Navigation bar
 * presence comes either from a resource flag overridden by the qemu.hw.mainkeys property, or from
 * comparing the real and usable display heights. The status bar height is cached in the object
 * after its first lookup. Below API 23, setStatusBarLightMode reaches setStatusBarColor through
 * setStatusBarColorRes.
 */
package com.brisazo.vision.ktx

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

/**
 * 导航栏和状态栏帮助工具类
 * Helper to manipulate status bar and navigation bar
 */
object StatusBarHelper {

    /**
     * 状态栏高度缓存
     */
    private var cachedStatusBarHeight : Int? = null

    private val isLollipop: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /**
     * 检测导航栏是否存在
     * @param context
     * @return 是否存在
     */
    fun hasNavigationBar(context: Context): Boolean {
        val resources = context.resources
        // getIdentifier returns 0 when the resource is missing, so an absent config means no bar.
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        var hasNav = if (id > 0) resources.getBoolean(id) else false
        try {
            // The property is read by reflection: "1" forces no bar and "0" forces one, while any
            // other value or any failure keeps the resource value.
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java)
            val navBarOverride = get.invoke(c, "qemu.hw.mainkeys") as String
            if ("1" == navBarOverride)
                hasNav = false
            else if ("0" == navBarOverride)
                hasNav = true
        } catch (e: Exception) {

        }
        return hasNav
    }

    /**
     * 导航栏高度
     * @param context 根据关键词来获取高度
     * @param landscape 是否取横屏时的高度
     * @return 高度
     */
    fun getNavigationBarHeight(context: Context, landscape: Boolean): Int {
        val key  = if(landscape) "navigation_bar_height_landscape" else "navigation_bar_height"

        val resources = context.resources
        // A missing dimension gives 0.
        val id = resources.getIdentifier(key, "dimen", "android")
        return if (id > 0) {
            resources.getDimensionPixelSize(id)
        } else 0
    }

    /**
     * 获取状态栏高度
     * @param context
     * *
     * @return 状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        // After the first call, the cached value is returned for any context.
        cachedStatusBarHeight?.let{
            return it
        }
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        cachedStatusBarHeight = statusBarHeight
        return statusBarHeight
    }

    /**
     * 尝试全屏
     * @param context 当前的上下文
     */
    fun setImmersiveMode(context: Context) {
        // 隐藏导航栏
        val sdkInt = Build.VERSION.SDK_INT
        when {
            // This needs an Activity context or the cast throws. API 17-18 only hide the
            // navigation bar, 19+ also make it sticky immersive, and below 17 nothing changes.
            sdkInt in Build.VERSION_CODES.JELLY_BEAN_MR1..Build.VERSION_CODES.JELLY_BEAN_MR2 -> (context as Activity).window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            sdkInt >= Build.VERSION_CODES.KITKAT -> (context as Activity).window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * 是否有软导航栏
     * @param context context
     * @return true:有软导航栏
     */
    fun hasSoftNavigationBar(context : Context): Boolean {
        val hasSoftNav: Boolean
        // check the device ini first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On Xiaomi the global force_fsg_nav_bar setting decides: nonzero means no soft bar,
            // and 0 or unset means there is one.
            if (Build.BRAND.equals("Xiaomi", ignoreCase = true)) {
                return if (Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0) != 0)
                    false
                else
                    true
            }
            // else do as default
            val windowManager = (context as Activity).windowManager

            val d = windowManager.defaultDisplay

            val realSize = Point()
            val displaySize = Point()

            d.getSize(displaySize)
            d.getRealSize(realSize)
            // This is true only when the heights differ by exactly the portrait bar height. For
            // example, real 1920, usable 1794 and a 126 bar give true.
            hasSoftNav = realSize.y != displaySize.y && Math.abs(realSize.y - displaySize.y) == getNavigationBarHeight(context,false)
        } else {
            // Before API 17, having no permanent menu key and no back key means a soft bar.
            val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
            val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)

            hasSoftNav = if (!hasMenuKey && !hasBackKey)
                true
            else
            // don't show navigation bar
                false
        }
        return hasSoftNav
    }

    val isMarshmallowOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun setStatusBarColorRes(activity : Activity, @ColorRes colorResId: Int) {
        // Resolves the resource with the activity's resources, then delegates.
        setStatusBarColor(activity, activity.resources.getColor(colorResId))
    }

    fun setStatusBarColor(activity : Activity, @ColorInt  color: Int) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // 沉浸式状态栏
                val window = activity.window
                // statusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = color
            }
        } catch (ignore: Exception) {
            // Any exception is printed and not rethrown.
            ignore.printStackTrace()
        }
    }

    /**
     * 6.0+ 将StatusBar的字体变成深色，6.0以下改为设置状态栏颜色
     * isLightMode=true 时内容延伸到状态栏下方
     * @param activity
     * *
     * @param isLightMode
     */
    fun setStatusBarLightMode(activity: Activity?, isLightMode: Boolean = false) {
        if (activity != null) {
            val window = activity.window
            val decorView = window.decorView
            val vis: Int
            // Dark status bar icons need API 23, so earlier versions colour the bar from a
            // resource instead.
            if (!isMarshmallowOrLater) {
                vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                setStatusBarColorRes(activity, R.color.status_light_color_lollipop)
            } else {
                vis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            // The assignment replaces all existing visibility flags. isLightMode adds
            // LAYOUT_FULLSCREEN so content draws under the status bar.
            decorView.systemUiVisibility = if (isLightMode) vis or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN else vis
        }
    }

    /**
     * Works like setStatusBarLightMode, but without the light-status-bar flag or the colour
     * change.
     */
    fun setStatusBarLightModeCompat(activity: Activity?, isLightMode: Boolean = false) {
        if (activity != null) {
            val window = activity.window
            val decorView = window.decorView
            if (isLightMode) {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                val vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                decorView.systemUiVisibility = vis
            }
        }
    }

    fun makeStatusBarTransparent(activity: Activity) {
        val window = activity.window
        makeWindowStatusBarTransparent(window)
    }

    fun makeWindowStatusBarTransparent(window: Window) {
        if (isLollipop) {
            // Overwrites the existing visibility flags and clears the colour so content shows
            // through the bar.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }
    }

}
