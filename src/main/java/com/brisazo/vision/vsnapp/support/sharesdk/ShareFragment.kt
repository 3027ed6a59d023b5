/*
 * Shows a share dialog built from the fragment_share layout with CommonDialogTheme. onViewCreated
 * reads the share-tip flag from the arguments and then calls setupActions, which wires the
 * inherited actions, may switch to a screenshot preview and makes a background tap dismiss the
 * dialog. getShareType overrides the base channel whenever the share carries a link.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.webview.data.Share
import java.io.File

class ShareFragment : BaseShareFragment() {

    /**
     * Set from the "share_is_show_share_tip" argument in onViewCreated and returned by
     * showShareTips; it stays false when the argument is absent.
     */
    private var shareTipShown = false

    // Image-only share: show the screenshot preview instead of the regular card.
    private fun showScreenShot() {
        val shareImageUrl = getShare()?.imageUrl
        val shareTitle = getShare()?.title
        val shareContent = getShare()?.content

        // The preview is used only when title and content are both null or blank and the image
        // path is non-blank. For example, title "", content null and imageUrl "/cache/a.png" shows
        // the preview and enables direct share, while any non-blank title keeps the regular card.
        if (shareTitle.isNullOrBlank() && shareContent.isNullOrBlank()) {
            if (!shareImageUrl.isNullOrBlank()) {
                requireView().findViewById<Group>(R.id.group_screen_shot).show()
                // imageUrl is treated as a local file path and wrapped through File into a file
                // Uri, not loaded as a remote address.
                requireView().findViewById<ImageView>(R.id.iv_screen_shot).setImageURI(Uri.fromFile(File(shareImageUrl)))
                setDirectShare(true)
            }
        }
    }

    override fun showShareTips() = shareTipShown

    override fun setupActions() {
        super.setupActions()

        showScreenShot()

        requireView().findViewById<View>(R.id.view_bg).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateBill(share: Share) {
        super.onCreateBill(share)
    }

    override fun getShareType(): ShareChannel {
        // A non-blank url always yields COPY_LINK, whatever the base class would pick; otherwise
        // the base choice stands.
        if (!getShare()?.url.isNullOrBlank()) {
            return ShareChannel.COPY_LINK
        }
        return super.getShareType()
    }

    override fun getTheme(): Int = com.brisazo.vision.vsnapp.R.style.CommonDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.brisazo.vision.vsnapp.R.layout.fragment_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read before setupActions runs, so the flag is already set while the actions are wired.
        shareTipShown = arguments?.getBoolean("share_is_show_share_tip", false) ?: false

        setupActions()
    }
}
