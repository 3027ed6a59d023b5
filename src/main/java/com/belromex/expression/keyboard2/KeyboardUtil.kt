/*
 * Remembers the soft keyboard height separately for portrait and landscape, picking the slot from
 * the context's current orientation on every get and set. Each height is read from preferences
 * only the first time it is needed, with 0 passed as the default, then served from an in-memory
 * field. Setting a height updates that field at once and writes it to the package-named
 * SharedPreferences in MODE_PRIVATE.
 */
package com.belromex.expression.keyboard2

import android.content.Context
import com.brisazo.vision.ktx.getPreference
import com.brisazo.vision.ktx.isPortrait
import com.belromex.logutil.LogUtil

object KeyboardUtil {
    private val TAG = "KeyboardUtil"
    private const val PREF_KEY_KEYBOARD_HEIGHT_PORTRAIT = "key_keyboard_height_portrait"
    private const val PREF_KEY_KEYBOARD_HEIGHT_LANDSCAPE = "key_keyboard_height_landscape"

    // memory cache，只有首次读取时会从 SharedPref 里面读取
    private var cachedLandscapeHeight: Int? = null
    private var cachedPortraitHeight: Int? = null

    private fun getLandscapeHeight(context: Context): Int {
        if (cachedLandscapeHeight == null) {
            // Once filled, the field is never set back to null, so later preference changes made
            // elsewhere are not seen.
            cachedLandscapeHeight = context.applicationContext.getPreference(PREF_KEY_KEYBOARD_HEIGHT_LANDSCAPE, 0)
        }
        return cachedLandscapeHeight!!
    }

    private fun getPortraitHeight(context: Context): Int {
        if (cachedPortraitHeight == null) {
            cachedPortraitHeight = context.applicationContext.getPreference(PREF_KEY_KEYBOARD_HEIGHT_PORTRAIT, 0)
        }
        return cachedPortraitHeight!!
    }

    private fun saveLandscapeHeight(height: Int, context: Context) {
        cachedLandscapeHeight = height
        val applicationContext = context.applicationContext
        applicationContext.getSharedPreferences(applicationContext.packageName, Context.MODE_PRIVATE)
                .edit()
                .apply {
                    putInt(PREF_KEY_KEYBOARD_HEIGHT_LANDSCAPE, height)
                }
                .apply()
    }

    private fun savePortraitHeight(height: Int, context: Context) {
        cachedPortraitHeight = height
        val applicationContext = context.applicationContext
        applicationContext.getSharedPreferences(applicationContext.packageName, Context.MODE_PRIVATE)
                .edit()
                .apply {
                    putInt(PREF_KEY_KEYBOARD_HEIGHT_PORTRAIT, height)
                }
                .apply()
    }

    fun getKeyboardHeight(context: Context): Int {
        val isPortrait = context.isPortrait
        LogUtil.log(TAG, "===getKeyboardHeight, isPortrait: $isPortrait")
        return if (isPortrait) getPortraitHeight(context) else getLandscapeHeight(context)
    }

    fun setKeyboardHeight(context: Context, height: Int) {
        val isPortrait = context.isPortrait
        LogUtil.log(TAG, "===setKeyboardHeight, isPortrait: $isPortrait")
        if (isPortrait) savePortraitHeight(height, context) else saveLandscapeHeight(height, context)
    }

}
