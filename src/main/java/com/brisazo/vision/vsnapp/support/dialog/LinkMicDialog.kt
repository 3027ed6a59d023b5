/*
 * Offers a choice between a video and a voice link-mic session for one user. Each choice asks for
 * its runtime permissions through the hosting FragmentActivity. Only on success does it report the
 * matching MixType to mixTypeListener; on refusal it shows a toast instead. The user from setUser
 * is drawn into the avatar and name views on show, or at once if the dialog is already showing.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brisazo.data.user.User
import com.brisazo.push.data.MixType
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.request
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar

class LinkMicDialog(context: Context) : Dialog(context, R.style.AskDialogStyle) {

    /**
     * Receives MixType.VIDEO once camera and audio permission are granted, and MixType.AUDIO once
     * audio alone is granted; while null, the choice is dropped.
     */
    var mixTypeListener: ((MixType) -> Unit)? = null

    private var user: User? = null

    /**
     * The first lambda given to request reports false and the second reports true. When no
     * FragmentActivity is found the callback is never called, so the tap does nothing.
     */
    private fun requestPermissions(arr: Array<String>, callback: (Boolean) -> Unit) {
        findActivity()?.let {
            it.request(arr.toList().toTypedArray(),
                    {
                        callback.invoke(false)
                    },
                    {
                        callback.invoke(true)
                    }
            )
        }
    }

    private fun updateUserInfo() {
        // With no user set yet, the views keep their layout content.
        user?.let { user ->
            findViewById<BigVAvatar>(R.id.avatar).bind(user.avatar, user.vipType, false)
            findViewById<TextView>(R.id.tv_name).text = user.nickname
        }
    }

    fun findActivity(): FragmentActivity? {
        // Only one level of ContextWrapper is unwrapped; any other context yields null.
        return when (val context = context) {
            is ContextWrapper -> {
                context.baseContext as? FragmentActivity
            }
            is FragmentActivity -> {
                context
            }
            else -> {
                null
            }
        }
    }

    fun setUser(user: User) {
        this.user = user
        // The views exist only after onCreate, so an update made before showing waits for show().
        if (this.isShowing) {
            updateUserInfo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_link_mic)
        findViewById<TextView>(R.id.tv_video_link_mic).onSingleClick(2000) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                if (it) {
                    mixTypeListener?.invoke(MixType.VIDEO)
                } else {
                    AppToast.showToast("请检查相机和录音权限")
                }
            }
        }
        findViewById<TextView>(R.id.tv_voice_link_mic).onSingleClick {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO)) {
                if (it) {
                    mixTypeListener?.invoke(MixType.AUDIO)
                } else {
                    AppToast.showToast("请检查录音权限")
                }
            }
        }
        findViewById<IconFontView>(R.id.ifv_close).setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show() so that onCreate has inflated the layout before the views are
        // looked up.
        updateUserInfo()
    }

}
