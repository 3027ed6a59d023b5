/*
 * Lets the user publish a recorded or picked video to a circle, with a cover, a title, a free or
 * paid choice and a save-to-gallery option, and hands the upload to VideoPublishPresenter. The
 * overridden view methods supply the presenter's inputs: title, cover path, video path, the pay
 * amount through getLocation, the pay type through getTopic and the circle id through
 * getDescription. They also take back progress, a chosen cover and the published result.
 * videoPath, coverPath and uploadedCoverUrl are shared by loadCover, onActivityResult and saved
 * state. onPreCreate must restore paths before onViewCreated clones the constraint sets and loads
 * the cover.
 */
package com.brisazo.vision.vsnapp.circle.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.brisazo.data.circle.PayType
import com.brisazo.elderwand.httpprovider.data.ewd.VideoInfo
import com.brisazo.vision.ktx.getPreference
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.dialog.ImageSelectorFragment
import com.brisazo.vision.vsnapp.circle.dialog.launchVideoPickerFromFragment
import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog
import com.brisazo.vision.vsnapp.dialog.CameraPromptDialog
import com.brisazo.vision.vsnapp.eventbus.CirclePostEvent
import com.brisazo.vision.vsnapp.ktx.getFormatString
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.camera.media.MediaFileInfo
import com.brisazo.vision.vsnapp.support.camera.VideoFrom
import com.brisazo.vision.vsnapp.support.camera.VideoPreviewActivity
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.tencent.ugc.TXVideoInfoReader
import kotlinx.android.synthetic.main.fragment_circle_publish_video.*
import org.greenrobot.eventbus.EventBus
import com.zhihu.matisse.Matisse

class VideoPublishFragment : VisionBaseFragment<VideoPublishPresenter>(),
    VideoPublishView {

    /**
     * Created on the first showConfirmDialog call and reused after that, so each call replaces its
     * confirm listener and content.
     */
    private var loadingDialog: CameraPromptDialog? = null

    /**
     * Snapshot of the video container's constraints from onViewCreated; updateVideoRatio changes
     * only the cover's ratio on it and reapplies it.
     */
    private var videoConstraintSet = ConstraintSet()

    /**
     * Stays null until initPayConstraints runs; updatePayViews uses safe calls, so before that it
     * only updates the tab selection.
     */
    private var payConstraintSet: ConstraintSet? = null

    private var videoFrom: VideoFrom? = null

    /**
     * Drives the tab selection, whether the pay amount is validated, and the values of getLocation
     * and getTopic. It is not saved in the instance state, so after recreation it starts as free
     * again.
     */
    private var isFree = true

    private var videoPath: String? = null

    private var circleId: String? = null

    /**
     * Cover used for publishing; it comes from saved state, from setCoverImage, or from the saved
     * frame that loadCover generates when it is blank.
     */
    private var coverPath: String? = null

    /**
     * Result of presenter.saveCoverBitmap for a generated cover; keeping it means each video's
     * frame is saved at most once, and onActivityResult clears it for a new video.
     */
    private var uploadedCoverUrl: String? = null

    private var imageSelectorFragment: ImageSelectorFragment? = null

    /**
     * Width and height, set only when updateVideoRatio finds both positive; an invalid new video
     * leaves the previous size here.
     */
    private var videoSize: IntArray? = null

    /**
     * Runs the checks in order and stops at the first one that fails, showing that check's toast:
     * video, cover, title, then the pay amount only for paid posts. With no video and no title,
     * only the missing video is reported.
     */
    private val validateInput: Boolean
        get() {
            if (videoPath.isNullOrBlank()) {
                AppToast.showToast("视频文件不存在")
                return false
            }

            if (coverPath.isNullOrBlank()) {
                AppToast.showToast("请选择视频封面")
                return false
            }

            if (et_video_title.text.isNullOrBlank()) {
                AppToast.showToast("视频标题还未填写哦~")
                return false
            }

            if (!isFree && et_pay_amount.text.isNullOrBlank()) {
                AppToast.showToast("请输入付费观看谷粒")
                return false
            }

            return true
        }

    override fun getTitle(): String = et_video_title.text.toString()

    override fun getCoverPath(): String? = coverPath

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)

        readArguments()

        // With no saved state this sets coverPath to null, so a fresh screen has no cover yet and
        // loadCover generates one.
        coverPath = savedInstanceState?.getString("coverPath")
        // A saved video path wins over the argument. The saved path matters when the user
        // re-picked a video before recreation.
        videoPath = savedInstanceState?.getString("videoPath") ?: videoPath
    }

    override fun getDescription(): String {
        return circleId.orEmpty()
    }

    /**
     * The gallery choice is stored only when a video path exists and the presenter reports the
     * video uploaded; otherwise the earlier stored value stays.
     */
    override fun onBackClick() {
        super.onBackClick()

        // remember whether the video should be saved to the gallery
        if (!videoPath.isNullOrBlank() && presenter.isVideoUploaded()) {
            val context = VisionApplication.getInstance()
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // onViewCreated reads back the same key name, with true as its default.
            editor.putBoolean("circle_video_save_photo", checked_box.isSelected)
            editor.apply()
        }
    }

    override fun onResume() {
        super.onResume()

        TrackHelper.trackAppPageView("圈子视频发布页", hashMapOf("userId" to UserHelper.getUser().userId, "groupid" to circleId))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("coverPath", coverPath)
        outState.putString("videoPath", videoPath)
    }

    override fun interceptBackPressed(): Boolean {
        return true
    }

    /**
     * Keys match those written by createInstance; with no argument bundle all three fields stay
     * null.
     */
    private fun readArguments() {
        arguments?.apply {
            videoPath = getString("video_path")
            videoFrom = getSerializable("video_from") as VideoFrom?
            circleId = getString("circle_id")
        }
    }

    /**
     * Free posts report "0". Paid posts report the raw amount text, which the pay watcher pulls
     * back into 0..50 whenever it parses as an integer.
     */
    override fun getLocation(): String = if (isFree) {
        "0"
    } else {
        et_pay_amount.text.toString()
    }

    override fun getTopic(): String = (if (isFree) PayType.FREE else PayType.CHARGEABLE).value

    override fun getVideoPath(): String? = videoPath
    /**
     * Takes a percentage: 42 sets the bar's progress to 42 and the label to "42%".
     */
    override fun showProgress(progress: Int) {
        pb_uploading.progress = progress
        tv_progress_percent.text = "$progress%"
    }

    override fun showLoading() {
        showView(publish_progress)
        tv_uploading.text =
            getString(R.string.camera_share_uploading_video_prompt, getString(R.string.app_name))
    }

    override fun hideLoading() {
        setViewVisible(publish_progress)
    }

    /**
     * The content argument is not shown: every failure opens the same fixed confirm dialog with no
     * follow-up action, then the progress overlay is hidden.
     */
    override fun showToast(content: String) {
        showConfirmDialog("视频发布失败", null)
        hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A visible fragment toasts and leaves at once. Otherwise a dialog that cannot be cancelled
     * waits for its right button, so leaving and the event happen only once the user confirms. In
     * both cases onBackClick runs before the CirclePostEvent is posted with the circle id, the
     * post id (empty if null) and the pay type.
     */
    override fun showVideoInfo(videoInfo: VideoInfo) {
        if (isFragmentVisible()) {
            AppToast.showToast("发布成功")
            onBackClick()
            EventBus.getDefault().post(CirclePostEvent(circleId.orEmpty(), videoInfo.postsId.orEmpty(), if (isFree) PayType.FREE else PayType.CHARGEABLE))
        } else {
            SimpleHintDialog(requireActivity()).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setTitleText("发布成功")
                setLeftTextOnly("")
                setRightClickListener(View.OnClickListener {
                    onBackClick()
                    EventBus.getDefault().post(CirclePostEvent(circleId.orEmpty(), videoInfo.postsId.orEmpty(), if (isFree) PayType.FREE else PayType.CHARGEABLE))
                })
                show()
            }
        }
    }

    override fun createPresenter(): VideoPublishPresenter = VideoPublishPresenter(this)

    override fun getLayoutId(): Int =
            R.layout.fragment_circle_publish_video

    /**
     * Both constraint sets are cloned before updatePayViews and updateVideoRatio apply them. The
     * gallery checkbox is set last from the stored choice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        videoConstraintSet.clone(csl_video_container)

        setupImageSelector()

        initPayConstraints()

        setupPayAmountWatcher()

        setupTitleWatcher()

        setupListeners()

        updatePayViews()

        updateRetakeButton()

        loadCover(coverPath)

        updateVideoRatio()

        checked_box.isSelected = getPreference(VisionApplication.getInstance(), "circle_video_save_photo", true)
    }

    /**
     * Looks for a selector under its class-name tag first, so an instance the child fragment
     * manager kept is reused rather than duplicated. The same tag is used when the selector is
     * shown. The path listener is set on whichever instance ends up here.
     */
    private fun setupImageSelector() {
        if (imageSelectorFragment == null) {
            imageSelectorFragment =
                childFragmentManager.findFragmentByTag(ImageSelectorFragment::class.java.name) as ImageSelectorFragment?
        }

        if (imageSelectorFragment == null) {
            imageSelectorFragment = ImageSelectorFragment()
        }

        // If updateVideoRatio found no valid dimensions, videoSize is null and 0 x 0 is passed;
        // prepareCover then uses the picked cover as is.
        imageSelectorFragment!!.setOnPathSelected {
            // videoSize is read when a path is picked, not when the listener is set, so it
            // reflects the latest updateVideoRatio result.
            presenter.prepareCover(it, videoSize?.get(0) ?: 0, videoSize?.get(1) ?: 0)
        }
    }

    private fun setupPayAmountWatcher() {
        et_pay_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Parses the text and clamps it into 0..50 by rewriting it, with the cursor at the
            // end. For example, typing 75 becomes "50" with the cursor at 2. Empty or non-numeric
            // text returns early and stays as typed. setText calls this watcher again, but the new
            // value is in range, so it stops there.
            override fun afterTextChanged(s: Editable?) {
                val count = s?.toString()?.toIntOrNull() ?: return
                when {
                    count < 0 -> {
                        et_pay_amount.setText(0.toString())
                        et_pay_amount.setSelection(1)
                    }
                    count > 50 -> {
                        et_pay_amount.setText(50.toString())
                        et_pay_amount.setSelection(2)
                    }
                }
            }
        })
    }

    private fun setupTitleWatcher() {
        et_video_title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Only shows the current length through the limit_0_30 format string; this watcher
                // enforces no limit.
                val count = s.toString().length
                tv_video_title_length.text = String.format(getString(R.string.limit_0_30), count)
            }
        })
    }

    /**
     * Copies the container's constraints once; updatePayViews changes the pay group's visibility
     * on this copy and reapplies it.
     */
    private fun initPayConstraints() {
        payConstraintSet = ConstraintSet().apply {
            clone(pay_setting_container)
        }
    }

    private fun setupListeners() {
        // Leaving from the title bar always asks first; only the dialog's right button calls
        // onBackClick.
        title_bar.setLeftTextAction(View.OnClickListener {
            trackPageEvent("点击返回")

            SimpleHintDialog(requireActivity()).apply {
                setTitleText("确认放弃当前编辑")
                setRightClickListener(View.OnClickListener {
                    onBackClick()
                })
            }.show()
        })

        iv_video_play.setThrottleClickListener(2000) {
            val path = videoPath
            // The preview opens only when there is a video path.
            if (!path.isNullOrBlank()) {
                VideoPreviewActivity.start(requireActivity(), path)
            }
        }

        iv_modify_cover.setThrottleClickListener(2000) {
            trackPageEvent("点击修改封面")
            imageSelectorFragment?.show(childFragmentManager, ImageSelectorFragment::class.java.name)
        }

        tv_free.setOnClickListener {
            isFree = true
            updatePayViews()
        }

        tv_pay.setOnClickListener {
            isFree = false
            updatePayViews()
        }

        // The checkbox and its label flip the same selected state; the choice is stored only by
        // onBackClick.
        checked_box.setOnClickListener {
            checked_box.isSelected = !checked_box.isSelected  // toggle saving the video to the gallery
        }

        tv_save_gallery.setOnClickListener {
            checked_box.isSelected = !checked_box.isSelected  // toggle saving the video to the gallery
        }

        to_public.setThrottleClickListener(1000) {
            onPublishClick()
        }

        // Only photo-sourced videos respond. For other sources the button shows the retake label,
        // but this handler does nothing.
        tv_negative.setThrottleClickListener(1000) {
            if (isPhotoSource()) {  // from photo
                trackPageEvent("点击重新上传")

                SimpleHintDialog(requireActivity()).apply {
                    setTitleText("确定重新上传？")
                    setRightClickListener(View.OnClickListener {
                        // The picker's result comes back through onActivityResult under this same
                        // request code.
                        launchVideoPickerFromFragment(this@VideoPublishFragment, 1112)
                    })
                }.show()
            }
        }

        btn_cancel.setOnClickListener {
            presenter.deactivate()
        }
    }

    /**
     * Three VideoFrom values count as photo sources; any other value, or null, does not.
     */
    private fun isPhotoSource(): Boolean = videoFrom == VideoFrom.PHOTO || videoFrom == VideoFrom.PHOTO_NEW || videoFrom == VideoFrom.PHOTO_PICTURE

    /**
     * Once the presenter reports the video uploaded, taps return before validation, so no second
     * publish starts.
     */
    private fun onPublishClick() {
        if (presenter.isVideoUploaded()) {
            return
        }

        if (validateInput) {
            presenter.startPublish()
        }
    }

    /**
     * Extra params are merged last, so they overwrite userId or groupid when they use the same
     * keys.
     */
    private fun trackPageEvent(action: String, params: HashMap<String, Any>? = null) {
        val eventParams = hashMapOf<String, Any?>(
            "userId" to UserHelper.getUser().userId,
            "groupid" to circleId
        )
        params?.apply {
            eventParams.putAll(params)
        }

        TrackHelper.trackNativeAppClick("圈子视频发布页", action, eventParams)
    }

    private fun showConfirmDialog(content: String, callback: (() -> Unit)?) {
        if (loadingDialog == null) {
            loadingDialog = CameraPromptDialog(requireActivity())
        }
        loadingDialog?.apply {
            setConfirmListener(ActionCallback(callback))
            setContent(content)
            show()
        }
    }

    /**
     * A non-blank path is loaded with Glide and blurred into the cover and the container
     * background, and coverPath is left as it is. With no path, non-photo sources first try
     * TXVideoInfoReader.getSampleImage(1000, videoPath). If there is no bitmap, Glide decodes
     * videoPath instead. The resulting bitmap is saved through the presenter at most once, and the
     * saved result becomes coverPath.
     */
    private fun loadCover(path: String?) {
        if (path.isNullOrBlank()) {
            var bitmap: Bitmap? = null
            if (!isPhotoSource()) {
                bitmap = TXVideoInfoReader.getInstance().getSampleImage(1000, videoPath)
            }

            if (bitmap == null) {
                GlideApp.with(this)
                    .asBitmap()
                    .load(videoPath)
                    .into(object : BitmapImageViewTarget(iv_cover) {
                        override fun setResource(bitmap: Bitmap?) {
                            super.setResource(bitmap)
                            if (bitmap != null) {
                                // Saving is skipped while uploadedCoverUrl is set, so reloading
                                // the same video reuses the earlier saved frame.
                                if (uploadedCoverUrl.isNullOrBlank()) {
                                    uploadedCoverUrl = presenter.saveCoverBitmap(bitmap)
                                }
                                // If the saved result is null or blank, validateInput blocks
                                // publishing until a cover is picked.
                                coverPath = uploadedCoverUrl
                                // A blurred copy of the cover becomes the container background.
                                // The blur is drawn into the cover at once (no async), and the container takes a copy
                                // of it as its background.
                                jp.wasabeef.blurry.Blurry.with(activity).radius(2).from(bitmap).into(iv_cover)
                                csl_video_container.background = iv_cover.drawable?.constantState?.newDrawable()
                            }
                        }
                    })
            } else {
                if (uploadedCoverUrl.isNullOrBlank()) {
                    uploadedCoverUrl = presenter.saveCoverBitmap(bitmap)
                }
                coverPath = uploadedCoverUrl
                // The sharp frame is shown first; Blurry then draws the blurred version into the
                // same view.
                iv_cover.setImageBitmap(bitmap)
                // The blur is drawn into the cover at once (no async), and the container takes a copy
                // of it as its background.
                jp.wasabeef.blurry.Blurry.with(activity).radius(2).from(bitmap).into(iv_cover)
                csl_video_container.background = iv_cover.drawable?.constantState?.newDrawable()
            }
        } else {
            GlideApp.with(this)
                .asBitmap()
                .load(path)
                .into(object : BitmapImageViewTarget(iv_cover) {
                    override fun setResource(bitmap: Bitmap?) {
                        super.setResource(bitmap)
                        if (bitmap != null) {
                            // The blur is drawn into the cover at once (no async), and the container takes a copy
                            // of it as its background.
                            jp.wasabeef.blurry.Blurry.with(activity).radius(2).from(bitmap).into(iv_cover)
                            csl_video_container.background = iv_cover.drawable?.constantState?.newDrawable()
                        }
                    }
                })
        }
    }

    /**
     * Takes the path given to this view method and sends it to loadCover's Glide branch;
     * uploadedCoverUrl is not changed.
     */
    override fun setCoverImage(path: String) {
        coverPath = path

        loadCover(coverPath)
    }

    private fun updateRetakeButton() {
        if (isPhotoSource()) {
            tv_negative.text = "重新上传"
        } else {
            tv_negative.text = "重拍"
        }
    }

    /**
     * Tab selection follows isFree, and the pay amount group is shown only for paid posts.
     */
    private fun updatePayViews() {
        tv_free.isSelected = isFree
        tv_pay.isSelected = !isFree

        if (isFree) {
            payConstraintSet?.setVisibility(R.id.group_pay_amount, View.GONE)
        } else {
            payConstraintSet?.setVisibility(R.id.group_pay_amount, View.VISIBLE)
        }

        payConstraintSet?.applyTo(pay_setting_container)
    }

    /**
     * For example, 1080 x 1920 gives 1080 / 1920 = 0.5625, so the cover's ratio becomes "0.5625".
     * If either dimension is not positive, the stored size and the layout stay as they were.
     */
    private fun updateVideoRatio() {
        val videoSize = MediaFileInfo.getVideoDimensions(VisionApplication.getInstance(), videoPath)
        if (videoSize[0] > 0 && videoSize[1] > 0) {
            this.videoSize = videoSize

            val ratio = videoSize[0].toFloat() / videoSize[1].toFloat()
            videoConstraintSet.setDimensionRatio(R.id.iv_cover, ratio.toString())
            videoConstraintSet.applyTo(csl_video_container)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1112 && resultCode == Activity.RESULT_OK) {
            // Only a successful result for the picker's request code is handled; an empty
            // selection returns here and keeps the current video.
            val selectPath = Matisse.obtainPathResult(data).getOrNull(0) ?: return

            // update the cover
            videoPath = selectPath
            // Clearing the cover forces a new cover from the new video. uploadedCoverUrl is
            // cleared too, so the new video's cover is saved.
            coverPath = null
            uploadedCoverUrl = null
            loadCover(coverPath)

            // Runs after loadCover, so the new cover may first show under the old ratio.
            updateVideoRatio()
        }
    }

    companion object {
        /**
         * Keys match readArguments. circle_id is stored with putSerializable but read with
         * getString; the value is a String either way.
         */
        fun createInstance(circleId: String, videoPath: String, videoFrom: VideoFrom): VideoPublishFragment {
            return VideoPublishFragment().apply {
                arguments = Bundle().apply {
                    putString("video_path", videoPath)
                    putSerializable("video_from", videoFrom)
                    putSerializable("circle_id", circleId)
                }
            }
        }
    }
}
