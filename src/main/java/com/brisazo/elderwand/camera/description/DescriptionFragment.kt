/*
 * Displays a video's description page, with its title, cover, review tip and save, cancel and
 * re-record actions. The page delegates every user action and the initial load to
 * DescriptionPresenter, which calls back into the DescriptionView methods here to show toasts,
 * toggle views, play the video or close the activity. onAttach prepares the loading dialog and
 * image selector, onCreate builds the tracker, and onViewCreated wires click listeners before
 * asking the presenter to load data. sensorsTracker is shared by the presenter, the title-edit
 * callback and video playback.
 */
package com.brisazo.elderwand.camera.description

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.brisazo.elderwand.camera.CBaseFragment
import com.brisazo.elderwand.camera.CameraManager
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.share.BitmapSaver
import com.brisazo.elderwand.camera.support.imageseletor.ImageSelectorFragment
import com.brisazo.elderwand.camera.support.utils.ToastUtils
import com.brisazo.elderwand.camera.videoplay.VideoPlayHelper
import com.brisazo.elderwand.httpprovider.data.ewd.VideoDetail
import com.brisazo.elderwand.quote.dialog.LoadingDialog
import com.brisazo.elderwand.sensorsdata.SensorsEventSink
import com.brisazo.elderwand.sensorsdata.SensorsTrackerImpl
import com.brisazo.vision.ktx.ViewUtils
import com.brisazo.visionapp.router.UserModule
import com.belromex.appframework.BaseActivity
import kotlinx.android.synthetic.main.fragment_camera_video_description_vision.*

class DescriptionFragment : CBaseFragment<DescriptionPresenter>(), DescriptionView {
    // Created in onAttach, toggled by setLoadingVisible and dismissed in onDestroyView.
    private var loadingDialog: Dialog? = null

    // Set only when the host is a FragmentActivity; otherwise it stays null and showImageSelector
    // does nothing.
    private var imageSelector: ImageSelectorFragment? = null

    private var sensorsTracker: SensorsEventSink? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing video id or user id becomes an empty string, so the tracking params hold no
        // nulls.
        val videoId = arguments?.getString(ARGS_VIDEO_ID) ?: ""
        val userId = UserModule.getInstance().getUserId() ?: ""
        val params = hashMapOf("videoid" to videoId, "userId" to userId)
        // The tracker is assigned before super.onCreate, so it is already set if the presenter is
        // created during that call.
        sensorsTracker = SensorsTrackerImpl("视频描述", params)
        super.onCreate(savedInstanceState)
    }

    override fun createPresenter(): DescriptionPresenter {
        val videoId = arguments?.getString(ARGS_VIDEO_ID)
        // The video id stays nullable here, unlike in onCreate, and a missing source falls back to
        // FROM_OTHERS.
        val from = arguments?.getString(ARG_FROM) ?: FROM_OTHERS
        return DescriptionPresenter(this, videoId, from, sensorsTracker)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_camera_video_description_vision, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iv_hide.setOnClickListener { presenter.onHideClick() }
        view_modify_cover.setOnClickListener { presenter.onModifyCoverClick(false) }
        iv_cover.setOnClickListener { presenter.onCoverClick() }

        // Source label reported with the title edit event
        val from = if (arguments?.getString(ARG_FROM) == FROM_NOTIFICATION)
            "推送" else "我的作品"
        // The trailing lambda sends the title-edit event, tagged with the source label computed
        // above.
        BitmapSaver.bindTitleInput(context!!, et_video_title, tv_video_title_length) {
            sensorsTracker?.track("编辑视频标题", hashMapOf("from" to from))
        }
        // The cover argument is always null from this button. The title is null only when the
        // field's text is null.
        tv_save.setOnClickListener { presenter.onSaveClick(et_video_title.text?.toString(), null) }
        tv_cancel.setOnClickListener { presenter.onCancelClick() }
        tv_rerecord.setOnClickListener { presenter.onRerecordClick() }
        // Loading starts last, after every listener is attached, so presenter callbacks find the
        // views wired.
        presenter.loadData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        loadingDialog = LoadingDialog(context)
        if (context is FragmentActivity) {
            imageSelector = ImageSelectorFragment.getInstance(context.supportFragmentManager)
        }
    }

    override fun onDestroyView() {
        // Dismissing here keeps a visible loading dialog from staying on screen after the view is
        // gone.
        loadingDialog?.dismiss()
        super.onDestroyView()
    }

    override fun showSaveVideoInfoFailed(message: String?) {
        val text = message ?: resources.getString(R.string.camera_share_save_video_info_failed)
        showToast(text)
    }

    override fun showTitleInputError() {
        val message = resources.getString(R.string.desc_video_title_input_error_prompt)
        showToast(message)
    }

    override fun showVideoNotFound() {
        val message = resources.getString(R.string.camera_video_info_not_found)
        showToast(message)
        // The activity closes after the toast without setting a result.
        activity?.finish()
    }

    override fun showLoadError(message: String?) {
        val text = message ?: resources.getString(R.string.camera_load_data_failed)
        showToast(text)
    }

    override fun showUploadImageFailed() {
        val message = resources.getString(R.string.camera_share_upload_image_failed)
        showToast(message)
    }

    override fun onSaveSuccess() {
        val message = resources.getString(R.string.camera_save_success)
        showToast(message)
        activity?.run {
            // RESULT_OK is set only on a successful save, so the caller can tell a save apart from
            // a cancel or a back press.
            setResult(FragmentActivity.RESULT_OK)
            finish()
        }
    }

    override fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    override fun setRerecordVisible(visible: Boolean) {
        ViewUtils.setVisible(tv_rerecord, visible)
    }

    override fun setCancelVisible(visible: Boolean) {
        ViewUtils.setVisible(tv_cancel, visible)
    }

    override fun playVideo(videoDetail: VideoDetail) {
        context?.let{ VideoPlayHelper.play(it, videoDetail, sensorsTracker)}
    }

    override fun showCover(imagePath: String) {
        Glide.with(this).load(imagePath).into(iv_cover)
    }

    override fun showImageSelector() {
        // The first lambda receives the selected image and the second handles cancellation. Both
        // are forwarded to the presenter.
        imageSelector?.showSelector({
            presenter.onImageSelected(it)
        }, {
            presenter.onImageSelectCancel()
        }, false)
    }

    override fun setTitleText(title: String) {
        et_video_title.setText(title)
    }

    override fun hideReviewTip() {
        ViewUtils.setVisible(container_review_tip, false)
    }

    override fun showReviewTip(message: String) {
        ViewUtils.setVisible(container_review_tip, true)
        // The shown text is the audit prefix string followed directly by the presenter's message.
        tv_review_tip.text = context?.getString(R.string.audit_prefix).toString() + message
    }

    override fun showAddGalleryTip() {
        val message = resources.getString(R.string.camera_add_gallery)
        showToast(message)
    }

    override fun share(content: String?) {
        // The confirm dialog appears only when the host is a BaseActivity; with any other host,
        // share does nothing.
        val activity = activity as? BaseActivity<*>
        activity?.let {
            // Close the page when the dialog reports true
            CameraManager.showConfirmDialog(it, content) {
                confirmed ->
                if (confirmed) {
                    it.finish()
                }
            }
        }
    }

    override fun finishPage() {
        activity?.finish()
    }

    private fun showToast(message: String) {
        ToastUtils.show(context, message)
    }

    override fun getDefaultSensorsTitle(): String {
        // This matches the page name given to the tracker in onCreate.
        return "视频描述"
    }

    companion object Factory {
        const val ARGS_VIDEO_ID = "VIDEO_ID"

        const val EXTRA_FROM = "EXTRA_FROM"

        /**
         * This is private, unlike EXTRA_FROM, so the source reaches the fragment only through
         * create. DescriptionActivity maps its intent extra onto this key.
         */
        private const val ARG_FROM = "ARG_FROM"

        const val FROM_NOTIFICATION = "NOTIFICATION"

        const val FROM_OTHERS = "OTHERS"

        /**
         * The id may be null and is stored as given. from should be FROM_NOTIFICATION or
         * FROM_OTHERS, because only FROM_NOTIFICATION changes the tracked label.
         */
        fun create(id: String?, from: String): DescriptionFragment {
            return DescriptionFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_VIDEO_ID, id)
                    putString(ARG_FROM, from)
                }
            }
        }
    }
}
