/*
 * Shows a live room's comments in a dialog pinned to the bottom of the screen, hosting a child
 * comment fragment. The room arrives as a parcelable argument and is read in onCreateView. If it
 * is missing, onViewCreated closes the dialog. Otherwise the child fragment is reused by tag or
 * created, and its dismiss callback closes this dialog. dispatchComment forwards incoming comments
 * to that child.
 */
package com.brisazo.vision.vsnapp.live.room.comment.v2

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogFragmentLiveCommentBinding
import com.belromex.appframework.FragmentHelper

class LiveCommentDialogFragmentV2 : DialogFragment() {
    private var liveAnchor: NLiveAnchor? = null

    private var commentFragment: LiveCommentFragmentV2? = null

    // Screen height minus a fixed 325dp top gap
    private fun getDialogHeight(): Int {
        val context = requireContext()
        val height = context.resources.displayMetrics.heightPixels
        val topMargin = context.dpToPx(325F)
        return height - topMargin
    }


    private fun ensureCommentFragment() {
        // Looking up by tag first reuses a child the child manager restored, so no second copy is
        // added. liveAnchor is non-null here because onViewCreated returns early otherwise.
        val fragment = childFragmentManager.findFragmentByTag("LiveCommentFragmentV2") as? LiveCommentFragmentV2
                ?: LiveCommentFragmentV2.newInstance(liveAnchor!!)
                        .also {
                            FragmentHelper.replaceInContainerWithTag(childFragmentManager, it, "LiveCommentFragmentV2")
                        }
        // Set on reused and new children alike, so a restored child can also close this dialog.
        fragment.dismissCallback = {
            dismissAllowingStateLoss()
        }
        commentFragment = fragment
    }

    private fun readArguments() {
        liveAnchor = arguments?.getParcelable("key_live_room")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.dialog_fragment_live_comment, container, false)
        DialogFragmentLiveCommentBinding.bind(root)
        // Runs before onViewCreated, which depends on liveAnchor being read.
        readArguments()
        return root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            // Full width, with height from getDialogHeight: a 2000px screen with a 975px gap gives
            // a 1025px dialog.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getDialogHeight())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing to show without a live room
        if (liveAnchor == null) {
            dismissAllowingStateLoss()
            return
        }
        ensureCommentFragment()
    }

    fun dispatchComment(comment: NComment?) {
        // commentFragment is null until ensureCommentFragment runs, so earlier comments are
        // dropped.
        commentFragment?.addComment(comment)
    }

    override fun getTheme(): Int = R.style.TranslucentDialog

    companion object {
        fun showOrCreate(fragmentManager: FragmentManager, liveRoom: NLiveAnchor): LiveCommentDialogFragmentV2 {
            // If a dialog already exists under this tag, it is returned as is, and liveRoom is not
            // applied to it.
            var fragment = fragmentManager.findFragmentByTag("LiveCommentFragmentV2") as? LiveCommentDialogFragmentV2
            if (fragment == null) {
                fragment = LiveCommentDialogFragmentV2()
                fragment.arguments = Bundle().apply {
                    putParcelable("key_live_room", liveRoom)
                }
                fragment.show(fragmentManager, "LiveCommentFragmentV2")
            }
            return fragment
        }
    }
}
