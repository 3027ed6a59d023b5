/*
 * Shows short, centered toasts with a custom layout and keeps at most one of them alive.
 * showErrorToast and showToastRes turn their input into a message string and hand it to showToast.
 * showToast cancels the toast held in the shared field before it builds and shows a new one.
 * Exceptions on the way are logged and not rethrown.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.brisazo.vision.ktx.util.NetworkTypeHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.belromex.logutil.LogUtil

object AppToast {
    /**
     * Last toast created, kept so the next call can cancel it; null until the first showToast.
     */
    private var toast: Toast? = null

    fun showErrorToast(error: String?) {
        val context = VisionApplication.getInstance().applicationContext
        try {
            // Wi-Fi reachability is checked first, so the disconnect message replaces any error
            // text; a null or empty error otherwise falls back to the generic service message.
            if (!NetworkTypeHelper.isWifiReachable(context)) {
                showToastRes(R.string.toast_disconnect_net)
            } else {
                if (error.isNullOrEmpty()) {
                    showToastRes(R.string.toast_service_error)
                } else {
                    showToast(error)
                }
            }
        } catch (e: Exception) {
            LogUtil.logError("AppToast", "===showStrErrorToast error", e)
        }
    }


    /**
     * 针对Toast的改造
     */
    fun showToastRes(@StringRes res: Int) {
        val message = VisionApplication.getInstance().getString(res)
        showToast(message)
    }


    /**
     * 针对Toast的改造
     */
    fun showToast(showText: String) {

        try {
            if (toast != null) {
                toast?.cancel()
                toast = null
            }
            val context = VisionApplication.getInstance()

            toast = Toast.makeText(context, showText, Toast.LENGTH_SHORT)
            if (toast != null) {
                val btnLogin = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // The custom layout replaces makeText's default view, so the text has to be set
                // again on its cst_toast_tv label below.
                toast?.view = btnLogin.inflate(R.layout.view_app_toast, null)
            }
            toast?.setGravity(Gravity.CENTER, 0, 0)
            val tv = toast?.view?.findViewById<TextView>(R.id.cst_toast_tv)
            tv?.text = showText
            toast?.show()
        } catch (e: Exception) {
            LogUtil.error("AppToast", e.message, e)
        }

    }
}
