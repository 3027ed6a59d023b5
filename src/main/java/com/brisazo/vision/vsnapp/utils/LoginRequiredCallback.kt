package com.brisazo.vision.vsnapp.utils

import android.content.Intent
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.me.WeakBooleanCallback
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.belromex.logutil.LogUtil

internal class LoginRequiredCallback(
    private val listener: OfflineDialogButtonListener,
    owner: AppUtil
) : WeakBooleanCallback<AppUtil>(owner) {
    override fun onStateChanged(data: Boolean) {
        if (data) {
            LogUtil.log("")
            listener.runnable.invoker.activity.apply {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("navigateType", PageType.MINE)
                startActivity(intent)
            }
        }
    }
}
