/*
 * Shows a profile image at full size and lets the user replace it with a camera shot or a gallery
 * picture. Either source is handed to UCrop for a square crop, and the cropped file's path becomes
 * imagePath. Back navigation returns imagePath to the caller. A chooser popup dims the window
 * while it is open. The upload callback sends the new URL to ProfileEditor together with the name,
 * gender and brief from the user loaded in onCreate, and saves the user it gets back.
 */
package com.brisazo.vision.vsnapp.me

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.activity.result.api.ActivityResultApi
import com.android.activity.result.api.enums.ResultApiType
import com.brisazo.data.user.User
import com.brisazo.vision.ktx.getCacheDirectory
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.ktx.request
import com.brisazo.vision.vsnapp.me.edit.ImagePathResolver
import com.brisazo.vision.vsnapp.me.edit.ProfileEditor
import com.brisazo.vision.vsnapp.support.upload.OssUploader
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.yalantis.ucrop.UCrop
import com.belromex.appframework.widget.TitleBar
import com.belromex.mvpframework.presenter.ActivityPresenter
import java.io.File

class BigImageActivity : VisionBaseActivity<ActivityPresenter<*>>(), OssUploader.Listener {

    /**
     * Built on the first showPopupMenu call and reused after that, so its dismiss listener is
     * attached only once.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Target file for the camera capture; it is saved in onSaveInstanceState so it survives the
     * activity being recreated.
     */
    private var imageFile: File? = null
    /**
     * Loaded once in onCreate. onUploadSuccess reads its nickname, gender and brief so the profile
     * update does not blank those fields.
     */
    private var user: User? = null
    /**
     * Path or URL of the image being shown. It starts as the "image_path" extra, is replaced by a
     * crop result or upload URL, and is returned by handleBack.
     */
    private var imagePath: String = ""

    /**
     * Created at construction time rather than in onCreate. It covers permissions, camera capture
     * and photo picking, all used by openCamera and openGallery.
     */
    private val resultApi: ActivityResultApi = ActivityResultApi.createResultApi(
        this,
        listOf(
            ResultApiType.PERMISSION,
            ResultApiType.PERMISSIONS,
            ResultApiType.TAKE_CAMERA,
            ResultApiType.TAKE_PHOTO
        )
    )

    /** UCrop 裁剪选项配置 */
    private fun UCrop.configureCrop(): UCrop {
        // The output is JPEG at quality 90. A circular dimmed layer is shown over the crop area,
        // and the grid, frame, bottom controls and free-style cropping are all turned off.
        val options = UCrop.Options().apply {
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            setCompressionQuality(90)
            setHideBottomControls(true)
            setFreeStyleCropEnabled(false)
            setCircleDimmedLayer(true)
            setShowCropGrid(false)
            setShowCropFrame(false)
            setAllowedGestures(1, 0, 1)
        }
        return withOptions(options)
    }

    /** UCrop 裁剪比例配置 */
    private fun UCrop.applyCropRatio(): UCrop {
        // Fixes the crop to a 1:1 ratio and caps the result at 200x200 pixels, so any source ends
        // up as a small square avatar.
        return this.withAspectRatio(1f, 1f)
            .withMaxResultSize(200, 200)
    }

    /** 获取当前用户信息 */
    private fun loadCurrentUser() {
        user = UserHelper.getUser()
    }

    /** 显示底部弹出菜单 */
    private fun showPopupMenu(view: View) {
        val popView = LayoutInflater.from(this@BigImageActivity)
            .inflate(R.layout.layout_popup, null)

        val window = window
        val layoutParams = window.attributes

        // Lazy creation. The transparent background together with isOutsideTouchable lets a tap
        // outside the popup dismiss it.
        if (popupWindow == null) {
            popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setBackgroundDrawable(resources.getDrawable(android.R.color.transparent))
                isOutsideTouchable = true
                setOnDismissListener {
                    // Undoes the 0.3 alpha dimming applied below once the popup closes, whatever
                    // closed it.
                    layoutParams.alpha = 1f
                    window.attributes = layoutParams
                }
            }
        }

        popupWindow!!.isFocusable = true
        // Dims the whole activity window while the chooser is open.
        layoutParams.alpha = 0.3f
        window.attributes = layoutParams

        popupWindow!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)

        popView.findViewById<View>(R.id.btn_camera).setOnClickListener {
            openCamera()
        }
        popView.findViewById<View>(R.id.btn_photo).setOnClickListener {
            openGallery()
        }
        popView.findViewById<View>(com.brisazo.elderwand.quote.R.id.btn_cancel).setOnClickListener {
            popupWindow!!.dismiss()
        }
    }

    /** 使用UCrop裁剪图片 */
    private fun cropImage(uri: Uri) {
        // Each crop writes a new cache file named like cropped_<millis>.jpg, so earlier results
        // are not overwritten.
        val destinationUri = Uri.fromFile(
            File(cacheDir, "$cropPrefix${System.currentTimeMillis()}$cropSuffix")
        )

        // The result comes back through onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(uri, destinationUri)
            .applyCropRatio()
            .configureCrop()
            .start(this)
    }

    /** 显示头像选择对话框 */
    private fun showAvatarPicker() {
        showPopupMenu(findViewById<LinearLayout>(R.id.content_container))

        // Records an analytics click event each time the chooser is opened.
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击更换头像")
            setTitle("设置页")
            track()
        }
    }

    /** 加载图片 */
    private fun loadImage(path: String) {
        // With an empty path Glide is skipped and the bundled default head image is set; otherwise
        // that same image is the placeholder while Glide loads.
        if (path.isEmpty()) {
            findViewById<ImageView>(R.id.big_img).setImageResource(R.mipmap.iv_default_head)
        } else {
            GlideApp.with(this@BigImageActivity)
                .load(path)
                .placeholder(R.mipmap.iv_default_head)
                .into(findViewById<ImageView>(R.id.big_img))
        }
    }

    override fun onLoadFailed(path: String, context: Any?) {
        hideLoading()
    }

    override fun handleBack() {
        // Always returns RESULT_OK with the current imagePath. This may be the original input
        // path, empty, a cropped file path or an upload URL.
        val data = Intent()
        val bundle = Bundle().apply {
            putString("selected_image_path", imagePath)
        }

        data.putExtras(bundle)
        setResult(Activity.RESULT_OK, data)

        super.handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_img)

        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitleBarBgColor(ContextCompat.getColor(this@BigImageActivity, R.color.big_img_title))
        }

        loadCurrentUser()

        imagePath = intent.getStringExtra("image_path") ?: ""
        loadImage(imagePath)

        findViewById<TextView>(R.id.big_img_sure).setOnClickListener {
            showAvatarPicker()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackPageView(getTitleText())
    }

    override fun onDestroy() {
        super.onDestroy()
        OssUploader.release()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // A blank or missing saved path leaves imageFile unchanged.
        savedInstanceState.getString(TEMP_FILE_KEY)?.let { path ->
            if (path.isNotBlank()) {
                imageFile = File(path)
            }
        }

        savedInstanceState.getString("image_path")?.let { path ->
            imagePath = path
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When no capture was started this stores null, which the restore step skips.
        outState.putString(TEMP_FILE_KEY, imageFile?.absolutePath)
        outState.putString("image_path", imagePath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful UCrop results are handled; every other request code or result code is
        // ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != UCrop.REQUEST_CROP) {
            return
        }

        data?.let { intent ->
            UCrop.getOutput(intent)?.let { resultUri ->
                val cropImagePath = ImagePathResolver.resolvePath(applicationContext, resultUri) ?: return@let
                imagePath = cropImagePath
                loadImage(cropImagePath)
            }
        }
    }

    override fun getTitleText(): String = "更换头像"

    fun openCamera() {
        // The first callback shows the permission toast; the second starts the capture.
        request(arrayOf(Manifest.permission.CAMERA), {
            AppToast.showToast("请检查相机权限")
        }, {
            // Names the capture after the current time in the cache directory and keeps it in
            // imageFile so it can be restored after recreation.
            imageFile = File(getCacheDirectory(), "${System.currentTimeMillis()}.jpg")
            resultApi.takeCameraFile(imageFile!!) { file ->
                popupWindow?.dismiss()
                cropImage(Uri.fromFile(file))
            }
        })
    }

    fun openGallery() {
        request(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), {
            AppToast.showToast("请检查sd卡读写权限")
        }, {
            // The popup is dismissed whether or not permission was granted; a toast is also shown
            // when it was not.
            resultApi.takePhotoWithPermission({ hasPermission ->
                if (!hasPermission) {
                    AppToast.showToast("请检查sd卡读写权限")
                }
                popupWindow?.dismiss()
            }) { result ->
                result?.data?.let { uri -> cropImage(uri) }
            }
        })
    }

    override fun onUploadSuccess(
        path: String,
        url: String,
        statusCode: Int,
        errorCode: Int,
        context: Any?
    ) {
        // Set before the profile call, so the returned path changes even if the update fails.
        imagePath = url

        ProfileEditor.updateProfile(
            avatarUrl = url,
            name = user?.nickname ?: "",
            gender = user?.gender ?: 0,
            brief = user?.brief ?: "",
            successListener = { updatedUser ->
                UserHelper.saveUser(updatedUser)
                loadImage(updatedUser.avatar ?: "")

                AppToast.showToast("修改成功")
                hideLoading()
            },
            failListener = { message ->
                hideLoading()
                AppToast.showToast(message)
            }
        )
    }

    companion object {
        /**
         * Bundle key for the camera capture path.
         */
        private const val TEMP_FILE_KEY = "temp_file"
    }

    /**
     * Prefix and suffix for crop output file names. They are instance properties set at
     * construction, so they are ready before any crop starts.
     */
    private val cropPrefix = "cropped_"
    private val cropSuffix = ".jpg"
}
