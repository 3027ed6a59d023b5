/*
 * Shows a centered gift dialog built from a CommentGiftMain, with image and text taken from its
 * giftRecord.gift. The companion show stores the data and a DialogCallback on the fragment before
 * showing it. The two receive buttons report onCancel or onConfirm and then dismiss, and the close
 * icon dismisses without a callback.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brisazo.data.main.CommentGiftMain
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R

/**
 *描    述：评论有礼意外惊喜弹窗
 */
class CommentSurprisedDialog : DialogFragment() {

    var listener: DialogCallback? = null
    /**
     * These are plain fields, not arguments, so a fragment rebuilt by the system has both null;
     * the safe calls then load a null image, set null text, and clicks only dismiss.
     */
    var giftMain:CommentGiftMain? = null

    override fun getTheme(): Int = R.style.CommentSurprise

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.dialog_comment_surprised, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog window exists, to wrap the content and center it.
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        GlideUtils.with(this).load(giftMain?.giftRecord?.gift?.image).centerCrop().into(requireView().findViewById<ImageView>(R.id.prize_iv))
        requireView().findViewById<TextView>(R.id.prize_tv).text = giftMain?.giftRecord?.gift?.lotteryText
        requireView().findViewById<TextView>(R.id.later_receive).setOnClickListener {
            listener?.onCancel()
            // dismissAllowingStateLoss lets the click close the dialog even after the host's state
            // has been saved.
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.go_to_receive).setOnClickListener {
            listener?.onConfirm()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }


    companion object {
        fun show(fragmentManager: FragmentManager, main: CommentGiftMain?,listener: DialogCallback) {
            // Reuses a fragment already registered under the class name, so repeated calls do not
            // stack dialogs.
            val dialog = fragmentManager.findFragmentByTag(CommentSurprisedDialog::class.java.simpleName) as? CommentSurprisedDialog
                ?: CommentSurprisedDialog()
            dialog.giftMain = main
            dialog.listener = listener
            // If it is already added, the new listener applies to later clicks, but the new gift
            // data is not shown, since bindViews runs only in onViewCreated.
            if (!dialog.isAdded) dialog.show(fragmentManager, CommentSurprisedDialog::class.java.simpleName)

        }
    }
}
