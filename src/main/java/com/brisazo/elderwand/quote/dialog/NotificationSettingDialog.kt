/*
 * Shows a dialog asking the user to open notification settings, which only its two buttons can
 * close. Each button calls the matching listener method and dismisses the dialog. Creation and
 * both clicks also send analytics events under pageName when it is set. listener and pageName are
 * read in onCreate and on click, so assign them before show().
 */
package com.brisazo.elderwand.quote.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.onSingleClick
import java.util.HashMap

class NotificationSettingDialog(context: Context) : Dialog(context, R.style.BaseDialog) {

    interface Listener {
        fun onOpenSettings()
        fun onCancel()
    }

    var listener: Listener? = null

    var pageName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notification_setting)
        setCanceledOnTouchOutside(false)
        // With both switched off, neither the back key nor a touch outside closes the dialog, so
        // onCancel is reached only through the cancel button.
        setCancelable(false)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
            pageName?.let {
                AnalyticsTracker.track(it, "取消", HashMap<String, Any>())
            }

        }
        findViewById<TextView>(R.id.tv_detail).onSingleClick {
            // Unlike the cancel button, this one dismisses before notifying the listener.
            dismiss()
            listener?.onOpenSettings()
            pageName?.let {
                AnalyticsTracker.track(it, "去开启", HashMap<String, Any>())
            }
        }
        // This appearance event is sent from onCreate, which Dialog calls only on the first show
        // of an instance.
        pageName?.let {
            AnalyticsTracker.track(it, "通知功能弹窗出现在屏幕上", HashMap<String, Any>())
        }
    }
}
