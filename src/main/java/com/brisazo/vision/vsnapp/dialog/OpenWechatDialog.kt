/*
 * Shows a dialog saying a WeChat ID was copied and offers to open WeChat. The hint text is set on
 * every show, after super.show has run onCreate and created the binding. The open action stops
 * silently when the auth check returns null and shows a toast when WeChat is missing. Otherwise it
 * opens WeChat, posts a named event on the default EventBus and closes.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.brisazo.vision.ktx.setOnSafeClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogOpenWechatBinding
import com.brisazo.vision.vsnapp.eventbus.NamedEvent
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.WechatHelper
import org.greenrobot.eventbus.EventBus

class OpenWechatDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.BaseDialog
) : Dialog(context, themeResId) {

    /**
     * Assigned in onCreate, so touching it before the first show would throw.
     */
    private lateinit var binding: DialogOpenWechatBinding

    companion object Launcher {
        fun open(context: Context) {
            OpenWechatDialog(context).show()
        }
    }

    private fun bindClickListeners() {
        binding.llOpenWechat.setOnSafeClickListener {
            // A null result ends the click here without closing the dialog.
            if (AppUtil.requireWechatOpenAuth() == null) {
                return@setOnSafeClickListener
            }

            if (!WechatHelper.isWechatInstalled()) {
                AppToast.showToastRes(R.string.please_install_wechat)
                return@setOnSafeClickListener
            }

            WechatHelper.openWechat(context)
            EventBus.getDefault().post(NamedEvent("点击打开微信"))
            dismiss()
        }

        binding.ivClose.setOnSafeClickListener {
            dismiss()
        }
    }

    private fun updateTitle() {
        binding.tvHint.setText("微信号已复制成功\n请添加班主任获取服务")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogOpenWechatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        bindClickListeners()
    }

    override fun show() {
        super.show()
        updateTitle()
    }
}
