/*
 * Lets the user edit a circle's name, description and avatar, then submit the changes through the
 * presenter. On view creation it binds the listeners and asks the presenter to load the circle
 * whose id came from the arguments; showCircleInfo fills the fields and seeds imageUrl with the
 * current avatar. Picking a new avatar through CircleAvatarActivity replaces imageUrl in
 * onActivityResult. The done button checks both text fields, then either submits a remote URL
 * directly or uploads a local image through OssUploader and submits the returned URL in
 * onUploadSuccess. The presenter's edit callbacks toast the result and finish the activity on
 * success.
 */
package com.brisazo.vision.vsnapp.circle

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.dialog.TextLimitHelper
import com.brisazo.vision.vsnapp.circle.presenter.CircleMessagePresenter
import com.brisazo.vision.vsnapp.circle.presenter.CircleMessageView
import com.brisazo.vision.vsnapp.me.edit.ImagePathResolver
import com.brisazo.vision.vsnapp.support.upload.OssUploader
import com.brisazo.vision.vsnapp.support.widget.AppToast

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.fragment_circle_message.*

class CircleMessageFragment :
        VisionBaseFragment<CircleMessagePresenter>(),
        CircleMessageView,
        OssUploader.Listener {

    // Last loaded circle, kept so the picker can be opened with the current avatar.
    private var circleInfo: CircleInfo? = null
    // Avatar to submit: the loaded avatar, or the "image_url" extra returned by the picker; null
    // makes the done button show an empty-image toast instead of submitting.
    private var imageUrl: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_circle_message

    private var circleId: String = ""

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Read here, before onViewCreated loads the circle with it; newInstance stores it under
        // the same key, and a missing argument gives an empty id.
        circleId = arguments?.getString("CIRCLE_ID") ?: ""
    }

    override fun createPresenter() = CircleMessagePresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        // The result arrives asynchronously through showCircleInfo.
        presenter?.loadCircleInfo(circleId)
    }


    private fun bindListeners() {
        tv_back?.setOnClickListener { activity?.finish() }
        // Both calls bind a text limit rather than open a dialog: the name to 12 characters
        // without a counter view, and the description to 50 with tv_video_title_length as counter.
        showNickNameDialog()
        showDescriptionDialog()
        layout_image?.setOnClickListener {

            // 100: request code for picking the circle avatar
            startActivityForResult(CircleAvatarActivity.createIntent(activity!!, circleInfo?.avatar), 100)

        }
        title_bar_done?.setOnClickListener {
            // Only null or exactly empty text is rejected, so a name of " " passes because it is
            // not equal to "".
            if (tv_user_nick_name?.text == null || tv_user_nick_name?.text.toString().equals("")) {
                AppToast.showToast("学习班名称不能为空")
            } else if (tv_circle_des_detail?.text == null || tv_circle_des_detail?.text.toString().equals("")) {
                AppToast.showToast("学习班简介不能为空")
            }else {
                uploadSelectedImage()
            }
        }
    }


    private fun showNickNameDialog() {
        val context = activity!!
        val userName = tv_user_nick_name

        TextLimitHelper.bindTextLimit(
                context,
                userName,
                null,
                "学习班名称最多12个字",
                12
                )
    }

    private fun showDescriptionDialog() {
        val context = activity!!
        val userName = tv_circle_des_detail
        TextLimitHelper.bindTextLimit(
                context,
                userName,
                tv_video_title_length,
                "学习班简介最多50个字",
                50
                )
    }


    // A remote avatar is submitted as is; a local one is uploaded first.
    private fun uploadSelectedImage() {
        if (imageUrl != null && imageUrl!!.startsWith("http")) {
            submitEdit(imageUrl ?: "")
        } else {
            // A null imageUrl skips the resolver and leaves path null.
            val path = imageUrl?.let {
                ImagePathResolver.resolvePath(VisionApplication.getInstance(), Uri.parse(it))
            }
            if (path == null) {
                AppToast.showToast("图片为空")
                return
            }
            uploadImage(path)
        }
    }

    private fun uploadImage(path: String) {
        showLoading()
        // The listener is set before the upload starts, so the success or failure callback comes
        // back to this fragment.
        OssUploader.listener = this
        OssUploader.upload(path)
    }

    private fun submitEdit(imagePath: String) {
        presenter?.editCircle(
                circleId,
                tv_user_nick_name?.text.toString(),
                tv_circle_des_detail?.text.toString(),
                imagePath
                              )

    }


    override fun onEditSuccess() {
        AppToast.showToast("修改成功")
        activity?.finish()
    }

    override fun onEditFail() {
        AppToast.showToast("修改失败")
    }

    override fun onUploadSuccess(
        path: String,
        url: String,
        successCount: Int,
        total: Int,
        reqHandler: Any?
                                ) {
        // Without this guard, an upload finishing after the view is gone would submit the string
        // "null" as the name and description, because the synthetic views would be null.
        if (view == null) return
        hideLoading()
        submitEdit(url)
    }

    // A failed upload only hides loading and toasts; nothing is submitted.
    override fun onLoadFailed(path: String, reqHandler: Any?) {
        hideLoading()
        AppToast.showToast("修改失败")
    }

    override fun showCircleInfo(data: CircleInfo) {
        circleInfo = data
        // Seeding imageUrl lets an unchanged remote avatar be submitted without a new upload.
        imageUrl = circleInfo?.avatar
        loadAvatar(circleInfo?.avatar ?: "")
        tv_user_nick_name?.setText(circleInfo?.title.toString())
        tv_circle_des_detail?.setText(circleInfo?.description.toString())
    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    override fun showEmpty() {

    }

    // Loads a 32dp square image, centre-cropped and then rounded by 3dp on all corners; the same
    // drawable is used as placeholder and on error.
    private fun loadAvatar(avatar: String) {
        val context = activity!!

        GlideUtils.with(context)
                .load(avatar)
                .override(
                        DensityUtils.dpToPx(anchor_home_head_img.context, 32F),
                        DensityUtils.dpToPx(anchor_home_head_img.context, 32F)
                  )
                .error(R.drawable.global_place_video_horizontal)
                .placeholder(R.drawable.global_place_video_horizontal)
                .transform(
                        CenterCrop(),
                        RoundedCornersTransformation(
                                DensityUtils.dpToPx(anchor_home_head_img.context, 3F),
                                0,
                                RoundedCornersTransformation.CornerType.ALL
                                                      )
                  )
                .into(anchor_home_head_img)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or another request code keeps the previous image.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            imageUrl = data?.getStringExtra("image_url")
            loadAvatar(imageUrl ?: "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The id stored under "CIRCLE_ID" is what onPreCreate reads back.
         */
        fun newInstance(circleId: String) = CircleMessageFragment().apply {
            val bundle = Bundle().apply {
                putString("CIRCLE_ID", circleId)
            }
            arguments = bundle
        }
    }

}
