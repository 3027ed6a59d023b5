/*
 * Shows a bottom dialog that lets the user take a photo or pick one from the gallery through
 * ImageFileSelector, and reports the first chosen path. A tap asks for permissions, sets
 * hideOnStart and starts the selector. The fragment lifecycle forwards saved state and activity
 * results to the selector, and the stopped flag tells it whether the fragment was stopped. When
 * the fragment starts again after the camera or gallery, onStart hides the dialog instead of
 * showing it, and onSuccess or onError then dismisses it. show() re-shows the existing dialog when
 * this same fragment is already added under the tag.
 */
package com.brisazo.vision.vsnapp.circle.dialog

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.ktx.throttledClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.request
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.imagefileselector.ImageFileSelector

@NBSInstrumented
class ImageSelectorFragment : DialogFragment(), ImageFileSelector.Callback {

    private var picker: ImageFileSelector? = null
    /**
     * True between onStop and onResume, and passed to the selector with each activity result.
     */
    private var stopped = false
    /**
     * 为 true 时表示即将唤起相机或相册，此时 onStart 中隐藏 Dialog
     */
    private var hideOnStart = false
    /**
     * 选中图片后回调第一张图片的路径
     */
    private var pathCallback: ((String) -> Unit)? = null
    /**
     * 选择出错时回调
     */
    private var errorCallback: (() -> Unit)? = null

    fun setOnPathSelected(callback: ((String) -> Unit)?) {
        pathCallback = callback
    }

    override fun getTheme() = R.style.TagDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_picture_choice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fragment 真正展示时，重置 hideOnStart 状态
        hideOnStart = false
        // A new selector is built each time the view is created. It allows a single selection and
        // reports to this fragment's onSuccess and onError.
        picker = ImageFileSelector(activity).apply {
            setCallback(this@ImageSelectorFragment)
            setMultiple(false)
        }
        view.findViewById<TextView>(R.id.tv_take).throttledClick(2000L) {
            onTakeClick()
        }
        view.findViewById<TextView>(R.id.tv_photo).throttledClick(2000L) {
            onPhotoClick()
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        picker?.onSaveInstanceState(outState)
    }

    /**
     * onViewCreated runs before this, so the saved selector state reaches the newly built selector
     * instance.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let { picker?.onRestoreInstanceState(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        picker?.onActivityResult(activity, stopped, requestCode, resultCode, data)
    }

    /**
     * The dialog is dismissed first. If paths is null or empty, the path callback is not invoked.
     */
    override fun onSuccess(paths: Array<out String>?) {
        dismiss()
        paths?.getOrNull(0)?.let {
            pathCallback?.invoke(it)
        }
    }

    override fun onError() {
        dismiss()
        errorCallback?.invoke()
    }

    override fun onResume() {
        super.onResume()
        stopped = false
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // The window is full width at the bottom with a fixed height of 129 dp in pixels, for
            // example 387 px at density 3.
            val vMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 129F, this@ImageSelectorFragment.context?.resources?.displayMetrics).toInt()
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, vMargin)
        }
        // 即将唤起相机或相册时，隐藏弹窗
        if (hideOnStart) {
            dialog?.hide()
        }
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    /**
     * 当 Fragment 已以该 tag 添加时，直接 show 原有的 Dialog 而不重新添加。
     * 配合 hideOnStart 标志位，可以实现不销毁复用。
     */
    override fun show(manager: FragmentManager, tag: String?) {
        hideOnStart = false // 重置状态，确保这次是真的要显示
        val existingFragment = manager.findFragmentByTag(tag)
        // Only this same instance counts. Another fragment under the tag falls through to
        // super.show, which adds this one as well.
        if (existingFragment != null && existingFragment == this) {
            // 复用已有的 Dialog
            dialog?.show()
        } else {
            // 正常首次添加或者之前已经 remove 了
            super.show(manager, tag)
        }
    }

    private fun onTakeClick() {
        // The second lambda shows a camera permission toast. The third sets hideOnStart just
        // before takePhoto, so the dialog stays hidden when the fragment restarts after the
        // camera.
        request(arrayOf(Manifest.permission.CAMERA), { AppToast.showToast("请检查相机权限") }, {
            // 即将唤起相机前，打上标志
            hideOnStart = true
            picker?.takePhoto(this)
        })
    }

    private fun onPhotoClick() {
        request(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), { AppToast.showToast("请检查sd卡读写权限") }, {
            // 即将唤起相册前，打上标志
            hideOnStart = true
            picker?.selectImage(this)
        })
    }
}
