package com.brisazo.vision.vsnapp.utils

import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog

internal class OfflineDialogRunnable(val invoker: OfflineDialogInvoker) : Runnable {
    override fun run() {
        SimpleHintDialog(invoker.activity).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentText("")
            setRightTextOnly("\u8be5\u8d26\u53f7\u5df2\u767b\u5f55\u5176\u4ed6\u8bbe\u5907\uff0c\u6545\u9700\u4e0b\u7ebf")
            setRightClickListener(OfflineDialogButtonListener(this@OfflineDialogRunnable))
        }.show()
    }
}
