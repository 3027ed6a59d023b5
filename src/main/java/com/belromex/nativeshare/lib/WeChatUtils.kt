/*
 * Shows short toasts and detects WeChat by whether com.tencent.mm has a launch intent.
 */
package com.belromex.nativeshare.lib

import android.content.Context
import android.widget.Toast

object WeChatUtils {
    fun showToast(context: Context, content: String) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
    }

    fun isWeChatInstalled(context: Context): Boolean {
        return context.packageManager.getLaunchIntentForPackage("com.tencent.mm") != null
    }
}
