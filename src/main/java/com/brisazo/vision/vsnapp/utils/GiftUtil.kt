package com.brisazo.vision.vsnapp.utils

import androidx.fragment.app.FragmentActivity
import com.brisazo.data.main.CommentGiftMain
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.dialog.CommentSurprisedDialog
import com.brisazo.vision.vsnapp.support.dialog.DialogCallback
import com.brisazo.vision.vsnapp.support.navigation.getJumpMessage
import com.belromex.logutil.LogUtil

/**
 * Shows a surprise gift that a message pushed (for example a comment's lottery prize) over the
 * screen on top; "receive" opens the prize's page.
 */
object GiftUtil {

    fun showGift(source: String, giftMain: CommentGiftMain?) {
        giftMain ?: return
        val activity = VisionApplication.getInstance().getTopActivity() as? FragmentActivity ?: return
        LogUtil.d("GiftUtil", "===showGift from $source")
        CommentSurprisedDialog.show(activity.supportFragmentManager, giftMain, object : DialogCallback {
            override fun onConfirm() {
                AppUtil.handleJump(getJumpMessage(giftMain.giftRecord.jumpUrl))
            }

            override fun onCancel() {
            }
        })
    }
}
