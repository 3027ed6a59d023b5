package com.brisazo.vision.vsnapp.circle

import android.content.Context

import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.dialog.RulesDialog
import com.belromex.appframework.dialog.DialogCallback
import com.belromex.appframework.dialog.SimpleDialog

class ShowRulesCallback : RulesDialog.AgreeListener {

    override fun onAgree() {
        // The flag lives in the "CIRCLE_HISTORY" preferences file, so readers must open the same
        // file name.
        val sharedPref = VisionApplication.getInstance().getSharedPreferences("CIRCLE_HISTORY", Context.MODE_PRIVATE)
        with(sharedPref.edit()) {
            putBoolean("KEY_SP_SHOW_RULES", true)
            // commit writes synchronously, so the flag is stored before onAgree returns.
            commit()
        }
    }
}

class DismissDialogAction(private val dialog: SimpleDialog) : DialogCallback() {
    /**
     * Only the right button dismisses the dialog.
     */
    override fun onRightClick() {
        dialog.dismiss()
    }
}
