/*
 * Shows the follow hint dialog only when no fragment with its class-name tag is present, building
 * it with the user and description as arguments and handing it the callback.
 */
package com.brisazo.vision.vsnapp.anchor

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.brisazo.data.user.User
import com.belromex.logutil.LogUtil

object FollowAnchorDialogHelper {
    val flags = mutableMapOf<String, Boolean>()

    fun showDialog(fm: FragmentManager, users: User?, des: String?, callback: FollowAnchorCallback?) {
        // The lookup uses the same simple-class-name tag as the add below, so an existing dialog
        // is not added a second time.
        val dialog: FollowAnchorHintDialog? = fm.findFragmentByTag(FollowAnchorHintDialog::class.java.simpleName) as? FollowAnchorHintDialog
        if (dialog == null) {
            val args = Bundle()
            args.putParcelable(FollowAnchorHintDialog.ARGUMENT_KEY_ANCHOR, users)
            args.putString(FollowAnchorHintDialog.ARGUMENT_KEY_DESC, des)
            val dialogFollowAnchorHint = FollowAnchorHintDialog()
            // The callback is set as a field rather than in the arguments, so a dialog recreated
            // from saved state has none.
            dialogFollowAnchorHint.callback = callback
            dialogFollowAnchorHint.arguments = args
            try {
                val ft = fm.beginTransaction()
                ft.add(dialogFollowAnchorHint, FollowAnchorHintDialog::class.java.simpleName)
                // The add is allowed even after state is saved; any exception is logged and no
                // dialog is shown.
                ft.commitAllowingStateLoss()
            } catch (e: Exception) {
                LogUtil.e(e.message, e)
            }
        }
    }
}
