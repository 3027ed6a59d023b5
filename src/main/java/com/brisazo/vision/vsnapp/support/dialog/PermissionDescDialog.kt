/*
 * Shows a fixed-width dialog that explains why the app is asking for a set of Android permissions
 * and reports whether the user confirmed or cancelled. The companion show() stores the listener
 * and permission array before displaying the dialog. The overridden show() then sizes the window
 * and fills the title and body from that array, so those fields must be set before it runs. Both
 * buttons notify the listener first and then dismiss the dialog.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogPermissionDesBinding

class PermissionDescDialog(context: Context) :
    Dialog(context, R.style.AskDialogStyle) {

    companion object {
        /**
         * Sets the fields before calling show(), because show() reads the permissions to build the
         * texts; setting them afterwards would leave the generic wording in place.
         */
        fun show(context: Context, permissions: Array<String>, listener: Listener) {
            val dialog = PermissionDescDialog(context)
            dialog.listener = listener
            dialog.permissions = permissions
            dialog.show()
        }
    }

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    private var permissions: Array<String>? = null
    private var listener: Listener? = null
    private lateinit var binding: DialogPermissionDesBinding

    /**
     * Picks one title by priority: camera plus microphone, then camera, then microphone, then
     * either storage permission, then a generic line. For example, [CAMERA, READ_EXTERNAL_STORAGE]
     * gives the camera title, and the storage permission is ignored. A null array is treated as
     * empty and gets the generic title.
     */
    private fun buildTitleText(): String {
        val list = permissions?.toList() ?: emptyList()

        val c = list.contains(Manifest.permission.CAMERA)
        val rs = list.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
        val ws = list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val m = list.contains(Manifest.permission.RECORD_AUDIO)
        if (c && m) {
            return "\"示例\"想访问您的相机和麦克风"
        }
        if (c) {
            return "\"示例\"想访问您的相机"
        }
        if (m) {
            return "\"示例\"想访问您的麦克风"
        }
        if (rs || ws) {
            return "\"示例\"想访问您的SD卡"
        }
        return "\"示例\"想访问您的设备权限"
    }

    /**
     * Uses the same priority as the title, but splits storage three ways: read and write, read
     * only, or write only. So [READ_EXTERNAL_STORAGE] alone gives the read-only text.
     */
    private fun buildPermissionDescription(): String {
        val list = permissions?.toList() ?: emptyList<String>()

        val c = list.contains(Manifest.permission.CAMERA)
        val rs = list.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
        val ws = list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val m = list.contains(Manifest.permission.RECORD_AUDIO)
        if (c && m) {
            return "照相和麦克风设备权限将被用于在示例App中使用录视频、语音等需要使用相机和麦克风的功能"
        }
        if (c) {
            return "照相设备权限将被用于在示例App中使用录视频、拍照等需要使用相机的功能"
        }
        if (m) {
            return "麦克风设备权限将被用于在示例App中使用录音等需要使用麦克风的功能"
        }
        if (rs && ws) {
            return "文件读写权限将被用于在示例App中缓存或访问PDF文件、图片、日志等需要使用文件读写的功能"
        } else if (rs) {
            return "文件读取权限将被用于在示例App中读取PDF文件、图片、日志等需要使用文件读取的功能"
        } else if (ws) {
            return "文件存储权限将被用于在示例App中缓存PDF文件、图片、日志等需要使用文件存储的功能"
        }
        return "这些设备权限将被用于在示例App中使用相应的功能"
    }

    private fun bindTexts() {
        binding.tvTitle.text = buildTitleText()
        binding.tvPermissionContent.text = buildPermissionDescription()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPermissionDesBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // The left button reports onConfirm and the right button reports onCancel.
        binding.btnLeft.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
        binding.btnRight.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
    }

    override fun show() {
        // super.show() runs onCreate on the first show, so binding is initialized before
        // bindTexts() uses it. The window attributes are changed after showing, giving a 270dp
        // width (converted by DensityUtils.dp2px) and a content-wrapping height.
        super.show()
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.width = DensityUtils.dp2px(context, 270f)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        bindTexts()
    }
}
