package com.brisazo.elderwand.camera

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brisazo.elderwand.camera.module.dialog.ConfirmActionDialog
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.dialog.DialogHandler
import com.belromex.mvpframework.presenter.ActivityPresenter
import result.ActivityResultDispatcher
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

open class CBaseActivity<T : ActivityPresenter<*>> : BaseActivity<T>() {
    override fun useDefaultStyle(): Boolean = super.useDefaultStyle()
    protected open fun getSensorsTitle(): String? = getDefaultSensorsTitle()

    override fun createDialogHandler(): DialogHandler {
        return ConfirmActionDialog(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        trackDefaultPage()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = option
    }

    fun trackSensorsPage(title: String, map: HashMap<String, String>?) {
        AnalyticsTracker.trackPageView(title, map ?: hashMapOf())
    }

    fun trackSensorsPageByTitle(map: HashMap<String, String>?) {
        trackSensorsPage(getSensorsTitle()
            ?: throw IllegalArgumentException("getSensorsTitle is null"), map)
    }

    fun trackSensorsEvent(title: String, eventName: String, map: HashMap<String, String>?) {
        AnalyticsTracker.track(title, eventName, map ?: hashMapOf())
    }

    fun trackSensorsEventByTitle(eventName: String, map: HashMap<String, String>? = null) {
        trackSensorsEvent(getSensorsTitle()
            ?: throw IllegalArgumentException("getSensorsTitle is null"), eventName, map)
    }

    open fun getDefaultSensorsTitle(): String = ""
    protected open fun getDefaultSensorsProperties(): HashMap<String, String>? = null

    protected fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        ActivityResultDispatcher.dispatch(this,requestCode, resultCode, data)
    }

    open fun trackDefaultPage() {
        getSensorsTitle()?.let {
            if (!it.isBlank()) {
                trackSensorsPageByTitle(getDefaultSensorsProperties())
            }
        }
    }
}
