/*
 * Bottom-gravity dialog that shows an anchor's avatar, nickname and hint text, with a follow
 * button. The user and description come from the arguments, read in onViewCreated before the views
 * are filled. The callback field hears of follow taps, of every dismissal and of each resume.
 * Three controls close the dialog without following, while the follow button reports to the
 * callback first and then dismisses.
 */
package com.brisazo.vision.vsnapp.anchor

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.user.User
import com.brisazo.vision.vsnapp.R
import kotlinx.android.synthetic.main.dialog_follow_ancohr_hint.*

@NBSInstrumented
class FollowAnchorHintDialog : DialogFragment() {
    // Set by the creator after construction; when it is null, every event is dropped.
    var callback: FollowAnchorCallback? = null
    private var anchorUser: User? = null
    private var anchorDesc: String? = null

    private fun initViews() {
        // Every user field is read with ?., so a missing user argument binds the avatar with nulls
        // instead of throwing.
        iv_avatar.bind(anchorUser?.avatar, anchorUser?.vipType, false, pendantUrl = anchorUser?.pendantImage)
        bt_follow.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                callback?.onFollowClick()
                // onFollowClick runs before dismiss, so the callback sees the follow before
                // onDismissed.
                dismiss()
            }
        })
        ic_close.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        view_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        tv_name.text = anchorUser?.nickname
        tv_hint.text = anchorDesc
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_follow_ancohr_hint, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismissed()
    }

    override fun onResume() {
        super.onResume()
        callback?.onResumed()
    }

    override fun getTheme(): Int {
        return R.style.followAnchorDialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        anchorUser = arguments?.getParcelable(ARGUMENT_KEY_ANCHOR)
        anchorDesc = arguments?.getString(ARGUMENT_KEY_DESC)
        initViews()
    }

    companion object {
        const val ARGUMENT_KEY_DESC = "key_anchor_desc"
        const val ARGUMENT_KEY_ANCHOR = "key_anchor_info"
    }

}
