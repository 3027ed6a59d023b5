/*
 * Shows a customer-service hint whose text is filled from the official WeChat ID read through
 * OnlineConfigFlags. The confirm button only closes the dialog. The copy button puts that ID on
 * the system clipboard as plain text and then closes the dialog.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StyleRes
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags

/**
 * 联系客服弹窗
 */
class ContactCustomerDialog @JvmOverloads constructor(
    context: Context, @StyleRes themeResId: Int = R.style.BaseDialog
) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_contact_customer)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        // The ID is read from the application instance rather than from this dialog's context, and
        // is inserted into the contact_customer_hint format string.
        tvContent.text = context.getString(
                R.string.contact_customer_hint,
                OnlineConfigFlags.getOfficialWechat(VisionApplication.getInstance())
        )
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_copy_wechat).setOnClickListener {
            // The ID is fetched again at click time instead of reusing the text already shown, so
            // the copied value is whatever the config returns at that moment.
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(
                    "wechat",
                    OnlineConfigFlags.getOfficialWechat(VisionApplication.getInstance())
            )
            clipboard.setPrimaryClip(clip)
            dismiss()
        }
    }
}
