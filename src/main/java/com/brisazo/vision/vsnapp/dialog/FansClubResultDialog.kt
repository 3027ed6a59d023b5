/*
 * Shows a welcome line with the club's name and closes on its button or on an outside touch. The
 * name is read once in onCreate, so setFansClub must come before the first show. The callback is
 * looked up at dismiss time, so it may be set at any point.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.brisazo.data.live.FansClub
import com.brisazo.vision.vsnapp.R

/**
 * 加入粉丝团成功的提示；关闭时（无论怎样关闭）调用 dismissCallback。
 */
class FansClubResultDialog(context: Context) : Dialog(context, R.style.BaseDialog) {

    private var fansClub: FansClub? = null
    private var dismissCallback: (() -> Unit)? = null

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    fun setFansClub(fansClub: FansClub?) {
        this.fansClub = fansClub
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_fans_club_result)
        setCanceledOnTouchOutside(true)
        findViewById<TextView>(R.id.tv_result_desc).text = "欢迎加入「${fansClub?.name.orEmpty()}」"
        findViewById<TextView>(R.id.tv_result_confirm).setOnClickListener { dismiss() }
        // Set as the dismiss listener, so back, an outside touch and the button all lead here.
        setOnDismissListener { dismissCallback?.invoke() }
    }
}
