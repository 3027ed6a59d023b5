package com.brisazo.elderwand.quote

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.belromex.appframework.BaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter
import com.belromex.skin.SkinConfig
import com.belromex.skin.SkinManager
import com.belromex.skin.SkinResourceProvider
import com.belromex.skin.listener.SkinChangeListener
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

/** Base activity of the quote module; its pages name their title for the event trackers. */
open class QBaseActivity<T : ActivityPresenter<*>> : BaseActivity<T>(), SkinResourceProvider, SkinChangeListener {
    open fun getSensorsTitle(): String = getDefaultSensorsTitle()

    open fun getDefaultSensorsTitle(): String = ""

    /** Pages that colour the status bar themselves; isStatusBarDark asks for dark status bar icons. */
    protected open fun useStatusBarColor(): Boolean = false

    protected open fun isStatusBarDark(): Boolean = false

    /** Pages whose content is laid out under the status bar. */
    protected open fun isImmersiveStatusBar(): Boolean = false

    /** Pages that follow the app's skin: they listen for skin changes while they live. */
    protected open fun isSkinEnabled(): Boolean = true

    /** Pages that keep their look when they come back after the skin changed (no rebuild on resume). */
    protected open fun isSkinDisabledOnResume(): Boolean = false

    /** Set when the skin changed while this page listened; the page is rebuilt on its next resume. */
    private var skinChanged = false

    /** Colours and drawables of the current skin (the app's own when no skin is loaded). */
    override fun getSkinColor(resId: Int): Int = skinColor(resId)

    override fun getSkinDrawable(resId: Int): Drawable = SkinManager.getInstance().getDrawable2(resId)

    override fun getDefaultDrawable(resId: Int): Drawable = ContextCompat.getDrawable(this, resId)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isImmersiveStatusBar()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        if (useStatusBarColor() || isImmersiveStatusBar()) {
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isStatusBarDark()
        }
        if (isSkinEnabled()) {
            SkinManager.getInstance().addListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (skinChanged && !isSkinDisabledOnResume()) {
            skinChanged = false
            recreate()
            return
        }
        trackPageView()
    }

    override fun onDestroy() {
        SkinManager.getInstance().removeListener(this)
        super.onDestroy()
    }

    override fun onSkinChanged(skinConfig: SkinConfig?) {
        skinChanged = true
    }

    /** Reports the page view under the page's title; pages without a title report none. */
    protected open fun trackPageView() {
        val title = getSensorsTitle()
        if (title.isNotEmpty()) {
            AnalyticsTracker.trackPageView(title)
        }
    }
}
