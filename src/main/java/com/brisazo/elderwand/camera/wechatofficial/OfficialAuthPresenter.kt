/*
 * Handles the actions of the authorization screen for OfficialAuthView. saveCode saves the stored
 * image path, reports the result, then opens another app's launcher through an explicit intent. A
 * null or blank path only reports failure.
 */
package com.brisazo.elderwand.camera.wechatofficial

import android.content.ComponentName
import android.content.Intent
import com.brisazo.elderwand.sensorsdata.SensorsEventSink
import com.belromex.appframework.LazyFragmentPresenter

class OfficialAuthPresenter(view: OfficialAuthView, eventSink: SensorsEventSink?) : LazyFragmentPresenter<OfficialAuthView>(view) {

    private var imagePath: String? = null

    fun saveCode() {
        // Copying the field into a local val means the null/blank check and the later use see the
        // same value.
        val path = imagePath
        if (path == null || path.isBlank()) {
            getView().showSaveResult(false)
        } else {
            // Order seen by the user: the image is saved, the success toast appears, then the
            // other app opens.
            getView().saveImage(path)
            getView().showSaveResult(true)
            getView().openIntent(buildWechatIntent())
        }
    }

    fun viewTutorial() {
        getView().showTutorial()
    }

    private fun buildWechatIntent(): Intent {
        val intent = Intent()
        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        intent.component = cmp
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
        // NEW_TASK lets the other app's activity start in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = "android.intent.action.VIEW"
        return intent
    }

    fun onResumed() {

    }


    fun onViewReady() {

    }
}
