/*
 * Opens a ShareFragment with the share and a tip flag. The fragment's simple class name serves as
 * the tag, so a second call while one is attached returns without showing another. A null manager
 * or share does nothing, and exceptions from show are only logged.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.belromex.logutil.LogUtil

fun FragmentManager?.showShareDialog(
    share: Share?,
    shareCallback: ShareCallback? = null,
    showShareTip: Boolean = false
) {
    if (this == null || share == null) {
        return
    }

    val currentDialog = findFragmentByTag(ShareFragment::class.java.simpleName)
    if (currentDialog is ShareFragment) {
        return
    }
    val dialog = ShareFragment()
    dialog.setShareCallback(shareCallback)
    val bundle = Bundle().apply {
        putParcelable("share", share)
        // These are the same keys as SHARE_ARG_KEY and SHOW_SHARE_TIP_KEY in PointBillShareArgs.
        putBoolean("share_is_show_share_tip", showShareTip)
    }
    dialog.arguments = bundle

    try {
        dialog.show(this, ShareFragment::class.java.simpleName)
    } catch (e: Exception) {
        LogUtil.logException(e.message, e)
    }
}
