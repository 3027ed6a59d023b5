package com.brisazo.elderwand.quote

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.belromex.appframework.BaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

/** Base activity of the quote module; its pages name their title for the event trackers. */
open class QBaseActivity<T : ActivityPresenter<*>> : BaseActivity<T>() {
    open fun getSensorsTitle(): String = getDefaultSensorsTitle()

    open fun getDefaultSensorsTitle(): String = ""

    /** Pages that colour the status bar themselves; isStatusBarDark asks for dark status bar icons. */
    protected open fun useStatusBarColor(): Boolean = false

    protected open fun isStatusBarDark(): Boolean = false

    /** Pages whose content is laid out under the status bar. */
    protected open fun isImmersiveStatusBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isImmersiveStatusBar()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        if (useStatusBarColor() || isImmersiveStatusBar()) {
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isStatusBarDark()
        }
    }
}
