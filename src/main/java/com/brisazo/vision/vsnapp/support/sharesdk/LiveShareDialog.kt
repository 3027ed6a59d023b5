/*
 * Shows a LiveShareFragment carrying the share under the key "share". It does nothing when the
 * manager or share is null, or when one is already present under its tag.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.belromex.logutil.LogUtil

fun FragmentManager?.showLiveShareDialog(share: Share?, shareCallback: LiveShareCallback?) {
    if (this == null || share == null) {
        return
    }
    val currentDialog = findFragmentByTag("LiveShareFragment")
    if (currentDialog is LiveShareFragment) {
        return
    }
    val dialog = LiveShareFragment()
    dialog.setShareCallback(shareCallback)
    val bundle = Bundle().apply {
        putParcelable("share", share)
    }
    dialog.arguments = bundle

    // Any exception from show is only logged, so callers never see it fail.
    try {
        dialog.show(this, "LiveShareFragment")
    } catch (e: Exception) {
        LogUtil.logException(e.message, e)
    }
}
