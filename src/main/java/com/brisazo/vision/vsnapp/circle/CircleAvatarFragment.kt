/*
 * Lets the user replace a picture by taking a photo or picking one from the gallery, then hands
 * the chosen local path back to the calling activity. The confirm button records an analytics
 * event and opens a bottom popup while dimming the window. The popup's buttons ask for camera or
 * storage permission and then launch the capture or pick intent. onActivityResult resolves the
 * returned Uri to a file path, stores it in imageUrl and shows it in the preview. Back press and
 * the title bar's left action both finish with imageUrl, or with the initial image when nothing
 * was chosen, and the camera file path is kept across recreation through saved instance state.
 */
package com.brisazo.vision.vsnapp.circle

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.getCacheDirectory
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.request
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.edit.ImagePathResolver
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.appframework.widget.TitleBar
import java.io.File
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 拍照或从相册选择图片，关闭时以 "image_url" 返回图片路径
 */
class CircleAvatarFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {
    /**
     * File the camera app writes the photo into; its path is saved and restored so an RC_CAMERA
     * result can still find it after recreation.
     */
    private var tempFile: File? = null
    /**
     * Created on the first showPopup call and reused after that; it is dismissed in onDestroyView.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Path from the latest successful result; it stays empty until a pick resolves, and an
     * unresolved result resets it to empty.
     */
    private var imageUrl: String = ""
    private val handler = Handler()
    /**
     * Image passed in through newInstance; it is shown first and is also the fallback result.
     */
    private var initialImage = ""

    private fun closeWithResult() {
        // Fallback so the caller still gets an image back: opened with "a.jpg" and closed without
        // picking, the result is "a.jpg".
        if (imageUrl == "") {
            imageUrl = initialImage
        }
        with(Intent()) {
            putExtra(Extra.IMAGE_URL, imageUrl)
            // The code is RESULT_OK in every case, so the caller reads the image from the extra
            // rather than from the result code.
            activity?.setResult(Activity.RESULT_OK, this)
        }
        activity?.finish()
    }

    /********************************权限相关  ********************************/

    private fun checkCameraPermission() {//检查相机权限
        request(
                arrayOf(Manifest.permission.CAMERA),
                { AppToast.showToast("请检查相机权限") },
                { takePhoto() },
                null,
                { popupWindow?.dismiss() }
        )
    }

    private fun checkStoragePermission() {//检查sd卡权限
        request(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                { AppToast.showToast("请检查sd卡读写权限") },
                { pickImage() },
                null,
                { popupWindow?.dismiss() }
        )
    }


    private fun takePhoto() {
        val activity = activity ?: return
        // The timestamped name gives each capture its own file in the cache directory.
        tempFile = File(activity.getCacheDirectory(), System.currentTimeMillis().toString() + ".jpg")
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //判断安卓的版本是否为7.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureIntent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            val uriForFile = FileProvider.getUriForFile(VisionApplication.from(),
                    VisionApplication.from().packageName + ".fileprovider",
                    tempFile!!)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile)
        } else {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
        }
        // The photo goes to tempFile through EXTRA_OUTPUT, so the returned Intent is not read for
        // RC_CAMERA.
        startActivityForResult(captureIntent, RC_CAMERA)
    }

    /*****************************选择图片  ***************************/

    private fun pickImage() {
        // The chosen image's Uri comes back as data.data under RC_ALBUM.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, RC_ALBUM)
    }

    /********************************设置view里面的一些操作  ********************************/

    private fun setupListeners() {
        // The confirm tap first logs the analytics event, then shows the camera/album chooser.
        view?.findViewById<TextView>(R.id.big_img_sure)?.apply {
            setOnClickListener {
                trackUpload()
                showPopup()
            }
        }
        requireView().findViewById<ImageView>(R.id.big_img)!!.setOnClickListener { _ -> }
    }

    private fun loadBigImage() {
        // Loads initialImage at a 300dp square, center-cropped, with 3dp rounded corners on the
        // top edge only, and uses the same placeholder while loading and on error.
        GlideUtils.with(requireView().findViewById<ImageView>(R.id.big_img)!!.context).load(initialImage)
                .override(DensityUtils.dp2px(requireView().findViewById<ImageView>(R.id.big_img)!!.context, 300f),
                        DensityUtils.dp2px(requireView().findViewById<ImageView>(R.id.big_img)!!.context, 300f))
                .placeholder(R.drawable.global_place_video_horizontal)
                .error(R.drawable.global_place_video_horizontal)
                .transform(CenterCrop(),
                        RoundedCornersTransformation(DensityUtils.dp2px(requireView().findViewById<ImageView>(R.id.big_img)!!.context, 3f),
                                0, RoundedCornersTransformation.CornerType.TOP))
                .into(requireView().findViewById<ImageView>(R.id.big_img)!!)
    }

    private fun setupViews() {
        // The title bar's left action ends the screen the same way as back press.
        loadBigImage()
        view?.findViewById<TitleBar>(R.id.title_bar)?.apply {
            setLeftTextAction {
                closeWithResult()
            }
        }
    }


    private fun handleResult(uri: Uri?) {
        // A null Uri or an unresolvable one both leave imageUrl empty; the preview then keeps its
        // current image, and closing returns initialImage.
        imageUrl = uri?.let { ImagePathResolver.resolvePath(VisionApplication.getInstance(), it) } ?: ""
        if (TextUtils.isEmpty(imageUrl)) return
        // The new preview is only center-cropped, without the size override or rounded corners
        // used for the initial image.
        GlideUtils.with(this).load(imageUrl).centerCrop().into(requireView().findViewById<ImageView>(R.id.big_img)!!)
    }


    private fun showPopup() {
        val view = LayoutInflater.from(VisionApplication.from()).inflate(R.layout.layout_popup, null)
        var lp: WindowManager.LayoutParams? = null
        // The dismiss listener is installed once with the popup and undoes the dimming below by
        // restoring alpha 1.0 and clearing FLAG_DIM_BEHIND.
        if (popupWindow == null) {
            popupWindow = PopupWindow(view, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.setOnDismissListener {
                lp = activity?.window?.attributes
                lp?.alpha = 1.0f
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                activity?.window?.attributes = lp

            }
        }
        lp = activity?.window?.attributes
        // Dims the activity window to 40% opacity while the popup is open.
        lp?.alpha = 0.4f
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity?.window?.attributes = lp
        // Focusable, together with outside-touchable, lets outside taps and the back key dismiss
        // the popup.
        popupWindow!!.isFocusable = true
        popupWindow!!.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popupWindow!!.showAtLocation(requireView().findViewById<ConstraintLayout>(R.id.cl_content)!!, Gravity.BOTTOM, 0, 0)
        view.findViewById<View>(R.id.btn_camera)!!.setOnClickListener { checkCameraPermission() }
        view.findViewById<View>(R.id.btn_photo)!!.setOnClickListener { checkStoragePermission() }
        view.findViewById<View>(com.brisazo.elderwand.quote.R.id.btn_cancel)!!.setOnClickListener { popupWindow!!.dismiss() }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_avatar
    }

    //发布按钮埋点
    private fun trackUpload() {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setTitle("图文发布")
        builder.setEventName("图片上传/拍照")
        builder.put("userId", UserHelper.getUser().userId)
        builder.track()
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // A missing argument becomes "", so initialImage is never null.
        initialImage = arguments?.getString(EXTRA_IMAGE) ?: ""
        // Restores the capture target after recreation so the camera result can still be read.
        savedInstanceState?.getString(STATE_TEMP_FILE)?.let { tempFile = File(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tempFile?.let { outState.putString(STATE_TEMP_FILE, it.absolutePath) }
    }

    /**
     * Back press also delivers the result before the base class handles the key.
     */
    override fun interceptBackPressed(): Boolean {
        closeWithResult()
        return super.interceptBackPressed()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Cancelled or failed results are ignored, leaving imageUrl as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RC_CAMERA -> handleResult(Uri.fromFile(tempFile))
                RC_ALBUM -> handleResult(data?.data)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending handler work and closes the popup so neither outlives the view.
        handler.removeCallbacksAndMessages(null)
        popupWindow?.dismiss()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
    }

    companion object {
        /**
         * Request codes that route each returned result in onActivityResult.
         */
        private const val RC_CAMERA = 100
        private const val RC_ALBUM = 101
        private const val EXTRA_IMAGE = "key_image"
        private const val STATE_TEMP_FILE = "state_temp_file"

        object Extra {
            const val IMAGE_URL = "image_url"
        }

        /**
         * A null image is stored as null and read back as "" in onPreCreate.
         */
        fun newInstance(image: String?) =
                CircleAvatarFragment().apply {
                    arguments = Bundle().also {
                        it.putString(EXTRA_IMAGE, image)
                    }
                }
    }
}
