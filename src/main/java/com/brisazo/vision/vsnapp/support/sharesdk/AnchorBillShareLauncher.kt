/*
 * Opens the share dialog for an anchor bill. The dialog is an AnchorBillShareFragment whose
 * arguments bundle holds the share, the tip flag and the anchor info. The fragment's class simple
 * name serves as its tag, so a second call does nothing while one is still attached. The key
 * strings are private, and getters expose two of them so that code reading the arguments uses the
 * same strings.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.brisazo.data.main.AnchorInfo
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.belromex.logutil.LogUtil

object AnchorBillShareLauncher {
    private val shareKey = "share"
    private val showShareTipKey = "share_is_show_share_tip"
    private val anchorInfoKey = "key_anchor_info"

    @JvmStatic
    fun showAnchorBillShare(
        manager: FragmentManager?, share: Share?,
        anchorInfo: AnchorInfo?,
        showShareTip: Boolean, shareCallback: ShareCallback?
    ) {
        // A null manager or share returns silently, but a null anchorInfo is still stored under
        // its key.
        if (manager == null || share == null) return

        val fragment = manager.findFragmentByTag(AnchorBillShareFragment::class.java.simpleName)
        // The fragment's class simple name is the tag. If a fragment of this type already has the
        // tag, nothing is created and that fragment's callback is not replaced.
        if (fragment !is AnchorBillShareFragment) {
            val billShareFragment = AnchorBillShareFragment()
            billShareFragment.setShareCallback(shareCallback)
            billShareFragment.arguments = Bundle().apply {
                putParcelable(shareKey, share)
                putBoolean(showShareTipKey, showShareTip)
                putParcelable(anchorInfoKey, anchorInfo)
            }
            // Any exception from show, such as one raised once the state is saved, is logged and
            // dropped, so this method does not throw from here.
            try {
                billShareFragment.show(manager, AnchorBillShareFragment::class.java.simpleName)
            } catch (e: Exception) {
                LogUtil.e(e.message, e)
            }
        }
    }

    @JvmStatic
    fun getShowShareTipKey(): String {
        return showShareTipKey
    }

    @JvmStatic
    fun getAnchorInfoKey(): String {
        return anchorInfoKey
    }
}
