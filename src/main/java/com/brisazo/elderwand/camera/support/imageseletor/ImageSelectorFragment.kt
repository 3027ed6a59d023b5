/*
 * Shows a bottom-anchored dialog with three choices (capture a photo, pick from the gallery, or
 * cancel), and reports the chosen image paths or a failure to caller-supplied callbacks. Callers
 * get an instance from getInstance, then call showSelector, which stores the callbacks and the
 * multiple flag before showing the dialog. onAttach creates or reconfigures the ImageFileSelector,
 * and every success or error it reports first dismisses the dialog. Activity results go to the
 * selector together with the stopped flag, which onStart and onStop keep up to date.
 */
package com.brisazo.elderwand.camera.support.imageseletor

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.helper.permission.PermissionHelper
import com.brisazo.elderwand.camera.helper.permission.PermissionRequest
import com.brisazo.elderwand.sensorsdata.SensorsTracker
import com.brisazo.visionapp.router.UserModule
import com.belromex.imagefileselector.ImageFileSelector
import kotlinx.android.synthetic.main.fragment_image_selector.*

class ImageSelectorFragment : DialogFragment() {

    private lateinit var fm: FragmentManager
    // Passed as the first argument of every tracking event; it stays null when getInstance is
    // called without a tag.
    private var tag: String? = null
    private var selector: ImageFileSelector? = null
    private var selectCallback:((imageArray:Array<String>?)->Unit)? = null
    private var errorCallback:(()->Unit)? = null
    // Read in onAttach, so showSelector must set it before show() attaches the fragment.
    private var multiple = false
    private var permissionRequester:PermissionHelper? = null
    // Handed to the selector along with activity results
    private var stopped = true

    // Adds the current user id to the given map, using an empty string when there is none, and
    // overwrites any "userId" key the caller put in.
    private fun trackEvent(event: String, map: HashMap<String, String> = HashMap()) {
        val userId = UserModule.getInstance().getUserId() ?: ""
        map.putAll(hashMapOf(
                "userId" to userId
        ))
        SensorsTracker.track(tag,event,map)
    }

    companion object {
        fun getInstance(fm: FragmentManager, tag:String? = null): ImageSelectorFragment {
            // Looks up the same tag that showSelector passes to show(), so a fragment already in
            // the manager is reused and gets the new manager and tag.
            val fragment = fm.findFragmentByTag(ImageSelectorFragment::class.java.simpleName)
            return (if (fragment is ImageSelectorFragment) fragment else ImageSelectorFragment()).apply {
                this.fm = fm
                this.tag = tag
            }
        }
    }

    fun showSelector(selectCallback:((imageArray: Array<String>?) -> Unit)? = null,
                     errorCallback:(()->Unit)? = null,
                     multiple: Boolean = false) {
        this.selectCallback = selectCallback
        this.errorCallback = errorCallback
        this.multiple = multiple
        show(fm, ImageSelectorFragment::class.java.simpleName)
    }

    override fun getTheme(): Int {
        return R.style.TagDialog
    }

    // Without a selector or context there is nothing to deliver the result to, so the dialog just
    // closes.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (selector == null || context == null) {
            dismiss()
        } else {
            selector?.onActivityResult(context ?: return, stopped, requestCode, resultCode, data)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (selector == null) {
            selector = ImageFileSelector(context, multiple)
        }
        // A reused selector was built with an earlier flag, so the current value is applied every
        // time.
        selector?.setMultiple(multiple)
        selector?.setCallback(object : ImageFileSelector.Callback {
            override fun onError() {
                dismiss()
                errorCallback?.invoke()
            }

            override fun onSuccess(ss: Array<String>?) {
                dismiss()
                selectCallback?.invoke(ss)
            }

        })
        // Asks only for camera permission, which only the capture button needs; it throws if the
        // fragment has no activity.
        permissionRequester = PermissionRequest(activity!!,
                arrayOf(Manifest.permission.CAMERA), arrayOf())

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_selector, container, false)
    }

    override fun onStart() {
        super.onStart()

        (dialog)?.let {
            it!!.window?.setGravity(Gravity.BOTTOM)
            // Converts 129dp to pixels; for example, at a display density of 2.0 this gives 258
            // px.
            val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    129.toFloat(), context?.resources?.displayMetrics).toInt()
            it!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
        stopped = false
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_capture_image.setOnClickListener {
            trackEvent("添加图片", hashMapOf("from" to "拍摄"))
            // The photo capture is passed as the lambda to requestPermission, while the gallery
            // button below calls the selector directly.
            permissionRequester?.requestPermission({
                selector?.takePhoto(this)
            })
        }
        tv_select_from_gallery.setOnClickListener {
            trackEvent("添加图片", hashMapOf("from" to "相册"))
            selector?.selectImage(this)
        }
        tv_cancel.setOnClickListener {
            trackEvent("取消添加")
            dismiss()
        }
    }
}
