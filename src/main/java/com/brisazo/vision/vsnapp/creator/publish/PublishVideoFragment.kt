/*
 * Runs the screen where a creator sets a video's cover, title, tags, topic, event and vote, and
 * then starts publishing it through PublishVideoPresenter. On creation it reads its arguments or
 * saved state, shows the video's own frame as the cover, and asks the presenter for the tag limit
 * and event list. When the tag limit arrives, a new video goes straight to the form, while an
 * existing videoId first loads its details into bindPublishInfo. Selections are kept in fields and
 * shown by the refresh* methods. The presenter reads those fields back through the
 * PublishVideoView getters and reports upload progress, success or error through the view
 * callbacks.
 */
package com.brisazo.vision.vsnapp.creator.publish

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.activity.result.api.ActivityResultApi
import com.android.activity.result.api.enums.ResultApiType
import com.brisazo.data.EventData
import com.brisazo.data.event.TargetData
import com.brisazo.data.event.TargetSourceType
import com.brisazo.data.event.TargetType
import com.brisazo.data.publish.PublishVideoInfo
import com.brisazo.data.square.NewTopic
import com.brisazo.data.tag.NewTag
import com.brisazo.data.tag.TagLimitData
import com.brisazo.data.video.LabelTag
import com.brisazo.data.video.MediaVideoData
import com.brisazo.data.video.VoteEditInfo
import com.brisazo.vision.ktx.saveToCacheDir
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.isViewVisible
import com.brisazo.vision.ktx.setOnDelayClickListener
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatVideoActivity
import com.brisazo.vision.vsnapp.creator.selectcover.SelectVideoCoverActivity
import com.brisazo.vision.vsnapp.creator.vote.VideoVoteDialogFragment
import com.brisazo.vision.vsnapp.databinding.FragmentPublishVideoBinding
import com.brisazo.vision.vsnapp.eventbus.PlainEvent
import com.brisazo.vision.vsnapp.eventbus.SelectedNewTagEvent
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.ktx.getFormatString
import com.brisazo.vision.vsnapp.ktx.request
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.edit.ImagePathResolver
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.newtag.NewTagDialogFragment
import com.brisazo.vision.vsnapp.newtag.tag.NewTagTargetType
import com.brisazo.vision.vsnapp.square.topic.SelectTopicActivity
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.LabelTagListener
import com.belromex.appframework.dialog.DialogCallback
import com.belromex.appframework.dialog.SimpleDialog
import com.belromex.appframework.widget.ProgressContent
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublishVideoFragment : VisionBaseFragment<PublishVideoPresenter>(), PublishVideoView, LabelTagListener {

    companion object {

        fun newInstance(
            mediaVideo: MediaVideoData?,
            videoId: String?,
            targetData: TargetData?
        ): PublishVideoFragment {
            // Uses the same three keys that onSaveInstanceState writes and onViewCreated reads, so
            // both sources restore the same way.
            val fragment = PublishVideoFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_local_data", mediaVideo)
            bundle.putString("key_video_id", videoId)
            bundle.putParcelable("key_target_data", targetData)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getPageTitle(): String = "视频发布页"

    override fun getLayoutId(): Int = R.layout.fragment_publish_video

    override fun createPresenter(): PublishVideoPresenter = PublishVideoPresenter(this)

    private var isLandscape = false
    private var coverPath: String? = null
    private var videoTitle: String? = null
    private var selectedTopic: NewTopic? = null
    private var selectedEvent: EventData? = null
    private var selectedTagEvent: SelectedNewTagEvent? = null
    private var tagLimit: TagLimitData? = null
    private var voteId: Int? = null
    private var voteTitle: String? = null
    private var mediaVideo: MediaVideoData? = null

    private var videoId: String? = null
    private var targetData: TargetData? = null

    /**
     * Falls back to the NONE source type when there is no targetData or it has no sourceType, so
     * tracking always gets a value.
     */
    private val sourceTypeValue: String
        get() = targetData?.sourceType?.value ?: TargetSourceType.NONE.value

    private lateinit var binding: FragmentPublishVideoBinding
    /**
     * Matisse image picks come back to onActivityResult with this code, while crop results use
     * UCrop.REQUEST_CROP.
     */
    private val requestCodeVideo = 2001
    private val cropPrefix = "cropped_"
    private val cropSuffix = ".jpg"
    /**
     * Created at construction with both result and permission support, and used by
     * openCoverSelector and openTopicSelector in place of onActivityResult.
     */
    private var resultApi = ActivityResultApi.createResultApi(
        this,
        listOf(ResultApiType.START_ACTIVITY_FOR_RESULT, ResultApiType.PERMISSION)
    )


    /**
     * An absent id becomes "", and the rest of the fragment treats a blank id as a new video
     * rather than an edit.
     */
    override fun getVideoId(): String = videoId ?: ""

    override fun getVoteId(): Int? = voteId

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_local_data", mediaVideo)
        // getVideoId turns null into "". After a restore, that non-null "" takes priority over the
        // argument, and it is still read as a new video.
        outState.putString("key_video_id", getVideoId())
        outState.putParcelable("key_target_data", targetData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins over the arguments, so values written in onSaveInstanceState survive
        // recreation. Each field falls back to its argument only when the saved value is missing.
        mediaVideo = savedInstanceState?.getParcelable("key_local_data") ?: arguments?.getParcelable("key_local_data")
        videoId = savedInstanceState?.getString("key_video_id") ?: arguments?.getString("key_video_id")
        targetData = savedInstanceState?.getParcelable("key_target_data") ?: arguments?.getParcelable("key_target_data")

        binding = FragmentPublishVideoBinding.bind(view)

        // Loading stays on until onTagLimitLoaded or bindPublishInfo switches the progress view to
        // content.
        binding.progressContent.showLoading()

        bindListeners()

        // isAddCover shows the add-cover group instead of the modify button for the first cover,
        // which is the video's own frame.
        loadCover(mediaVideo?.filePath, isAddCover = true)
        loadPublishData()
        trackPageView()
    }

    private fun bindListeners() {
        binding.titleBar.setLeftTextAction {
            confirmDiscard()
        }

        binding.llModifyCover.setOnDelayClickListener {
            // With no local video file there are no frames to choose from, so the cover comes from
            // a gallery image after a permission check. Otherwise the frame selector opens.
            val filePath = getVideoFilePath()
            if (filePath.isNullOrBlank()) {
                requestPickPermission()
            } else {
                openCoverSelector()
            }
        }

        binding.llAddCover.setOnDelayClickListener {
            val filePath = getVideoFilePath()
            if (filePath.isNullOrBlank()) {
                requestPickPermission()
            } else {
                openCoverSelector()
            }
        }

        // Both back paths go through confirmDiscard, which does nothing while the upload progress
        // panel is visible.
        binding.btnCancel.setOnDelayClickListener {
            confirmDiscard()
        }

        binding.btnNext.setOnDelayClickListener {
            onPublishClicked()
        }

        binding.btnCancelUpload.setOnDelayClickListener {
            presenter.cancelPublish()
        }

        binding.clTagContainer.setOnDelayClickListener {
            openTagSelector()
        }

        binding.clTopicContainer.setOnDelayClickListener {
            openTopicSelector()
        }

        // Retry after a load error repeats the whole startup request chain.
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                binding.progressContent.showLoading()
                loadPublishData()
            }
        })

        binding.etTitle.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Keeping the raw text lets getTitleText fall back to it. refreshTitleInput's
                // setText also passes through here, so the button state is updated for loaded
                // titles too.
                videoTitle = s.toString()
                updateNextButtonState()
            }

        })

        binding.llPreviewVideo.setOnDelayClickListener {
            val path = getVideoFilePath()
            // Only null is rejected here, so a blank path still opens the player.
            if (path != null) {
                trackPreviewClick()
                activity?.let { context ->
                    startActivity(GroupChatVideoActivity.build(context, path))
                }
            }
        }

        binding.clVoteContainer.setOnDelayClickListener {
            trackAddVote()
            // The current voteId is passed so an existing vote can be edited. The result comes
            // back through updateVoteData.
            VideoVoteDialogFragment.show(childFragmentManager, getVideoFilePath(), voteId)
        }
    }

    private fun loadPublishData() {
        presenter.loadTagLimit()
        presenter.loadEventList()
    }

    /**
     * isUserCrop means path is already a cropped file on disk and can be used as the cover
     * directly. Otherwise the decoded bitmap is written to the cache directory and that file
     * becomes the cover.
     */
    private fun loadCover(path: String?, isUserCrop: Boolean = false, isAddCover: Boolean = false) {
        binding.groupAddCover.setViewVisible(isAddCover)
        binding.llModifyCover.setViewVisible(!isAddCover)

        GlideUtils.with(this)
            .asBitmap()
            .load(path)
            .error(R.drawable.global_place_video_vertical)
            .into(object : com.bumptech.glide.request.target.BitmapImageViewTarget(binding.ivVideoVCover) {
                // Glide can deliver null here while a load starts or fails. Returning early keeps
                // the previous images and coverPath. No super call is made, so showCoverBitmap
                // decides which ImageView gets the bitmap.
                override fun setResource(resource: Bitmap?) {
                    if (resource == null) return
                    showCoverBitmap(resource)
                    // coverPath is only set after a bitmap decodes, so onPublishClicked rejects
                    // publishing until a cover image has actually loaded.
                    coverPath = if (isUserCrop) {
                        path
                    } else {
                        // 9 MB
                        val file =
                            resource.saveToCacheDir(requireActivity(), 9437184L)
                        // If saving fails, file is null and coverPath becomes null, which blocks
                        // publishing until another cover loads.
                        file?.path
                    }
                }
            })
    }

    private fun showCoverBitmap(bitmap: Bitmap) {
        // Example: 1920x1080 is landscape and uses the horizontal view. 1080x1920 and a square
        // 1080x1080 are both portrait. The flag also picks the crop ratio and is passed to the
        // cover selector.
        isLandscape = bitmap.width > bitmap.height
        if (isLandscape) {
            binding.ivVideoHCover.showView()
            binding.ivVideoHCover.setImageBitmap(bitmap)
            binding.ivVideoVCover.hideView()
        } else {
            binding.ivVideoVCover.showView()
            binding.ivVideoVCover.setImageBitmap(bitmap)
            binding.ivVideoHCover.hideView()
        }
    }

    private fun requestPickPermission() {
        request(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            onDenied = {
                AppToast.showToast("未授权，此功能暂无法使用")
            },
            onGranted = {
                openVideoPicker()
            })
    }

    private fun openVideoPicker() {
        // Despite the method's name, this picker offers images only, with one selection at most.
        // The result is handled in onActivityResult under requestCodeVideo.
        Matisse.from(this)
            .choose(MimeType.ofImage(), true)
            .i(false, false)
            .showSingleMediaType(true)
            .countable(true)
            .maxSelectable(1)
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.5f)
            .maxOriginalSize(10)
            .forResult(requestCodeVideo)
    }

    private fun openCoverSelector() {
        // The selected path goes back through loadCover with the default flags. That switches to
        // the modify button and re-saves the bitmap to cache. A null extra hands loadCover a null
        // path, which only shows the error placeholder.
        activity?.let { context ->
            resultApi.startActivityForResult(
                SelectVideoCoverActivity.createIntent(context, mediaVideo, getCoverPath(), isLandscape)
            ) { data ->
                loadCover(data?.getStringExtra("select_video_cover"))
            }
        }
    }

    private fun openTagSelector() {
        trackAddCategoryTag()
        NewTagDialogFragment.show(
            childFragmentManager,
            NewTagTargetType.VIDEO,
            tagLimit,
            selectedTagEvent
        )
    }

    private fun openTopicSelector() {
        // For an already published video (non-empty id), the topic is locked once one is set. A
        // video without a topic can still pick one.
        if (getVideoId().isNotEmpty() && selectedTopic != null) {
            AppToast.showToast("话题关联成功后不能修改")
            return
        }

        resultApi.startActivityForResult(SelectTopicActivity.createIntent(requireActivity(), selectedTopic)) { data ->
            val newTopic =
                data?.getParcelableExtra<NewTopic?>("topic_data")
            // A null extra clears the topic, and refreshTopicViews then shows the hint again.
            selectedTopic = newTopic
            refreshTopicViews()
        }
    }


    override fun updateUploadProgress(progress: Int) {
        binding.pbProgress.progress = progress
        // Example: progress 42 shows "42%" next to the bar.
        binding.root.findViewById<TextView>(R.id.tv_progress_percent).text = "$progress%"
    }

    override fun showUploadingState() {
        binding.root.findViewById<View>(R.id.publish_progress).showView()
        // The upload panel is looked up by id on the root view rather than through the binding.
        binding.root.findViewById<TextView>(R.id.tv_uploading).text = getFormatString(R.string.camera_share_uploading_video_prompt, R.string.app_name)
    }

    override fun hideUploadProgress() {
        binding.root.findViewById<View>(R.id.publish_progress).hideView()
    }

    override fun onPublishError(message: String) {
        AppToast.showToast(message)
        hideUploadProgress()
    }

    override fun onPublishSuccess() {
        // When visible, the fragment toasts and leaves at once. Otherwise a non-cancelable dialog
        // waits until the user confirms. Both paths then post PlainEvent.
        if (isFragmentVisible()) {
            AppToast.showToast("发布成功")
            onBackClick()
            EventBus.getDefault().post(PlainEvent())
        } else {
            activity?.let { ctx ->
                val dialog = SimpleDialog(ctx)
                dialog.setTitle("发布成功")
                dialog.setMessage("")
                dialog.setLeftText("")
                dialog.setRightText("知道了")
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setRightTextColor(Color.parseColor("#4C97FF"))
                dialog.setCallback(object : DialogCallback() {
                    override fun onLeftClick() {

                    }

                    override fun onRightClick() {
                        onBackClick()
                        EventBus.getDefault().post(PlainEvent())
                    }
                })
                dialog.show()
            }
        }
    }

    private fun hasRequiredTags(): Boolean {
        // A null tagLimit counts as not required, so group tags are optional until the limit
        // loads.
        return tagLimit?.needTagWeb == true
    }

    private fun refreshAllViews() {
        refreshTitleInput()
        refreshTagViews()
        refreshTopicViews()
        // The event label is only redrawn when an event is selected, and a null selectedEvent
        // leaves those views untouched.
        showEventLabel()
        refreshVoteViews()
    }

    private fun showEventLabel() {
        val event = selectedEvent
        if (event != null) {
            binding.groupEvent.hideView()
            binding.selectedLabelView.showView()

            val labelView = binding.selectedLabelView
            labelView.setLabelText(event.eventName)
            labelView.setTextSize(13f)
            labelView.setCloseVisible(true)
            labelView.setBackgroundRes(R.drawable.bg_event_label)
            // Closing the label clears the selection and shows the event list again, so getEventId
            // returns null on publish.
            labelView.setOnCloseClick {
                binding.groupEvent.showView()
                selectedEvent = null
                labelView.hideView()
            }
            labelView.refresh()
        }
    }

    private fun refreshTagViews() {
        val tags = mutableListOf<NewTag>()
        // Shown in the order group tags, tags, bkTags, stockTags. Missing lists are skipped, and
        // the tip shows only when all four are empty.
        selectedTagEvent?.groupTag?.let { tags.addAll(it) }
        selectedTagEvent?.tags?.let { tags.addAll(it) }
        selectedTagEvent?.bkTags?.let { tags.addAll(it) }
        selectedTagEvent?.stockTags?.let { tags.addAll(it) }
        val hasTags = tags.isNotEmpty()
        binding.tvTagTip.setViewVisible(!hasTags)
        binding.tlTag.setViewVisible(hasTags)
        binding.tlTag.setTags(tags, this)
        // Group tags can satisfy the required-tag rule, so the Next button is re-checked after
        // every tag change.
        updateNextButtonState()
    }

    private fun refreshVoteViews() {
        val id = voteId
        val title = voteTitle
        // The vote counts as set only when both id and title are present. If either is null, the
        // placeholder text and styling are shown.
        if (id == null || title == null) {
            binding.tvVoteTip.text = "添加投票"
            binding.tvVoteTip.setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_999999))
            binding.tvVoteTip.textSize = 14f
        } else {
            binding.tvVoteTip.text = title
            binding.tvVoteTip.setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_111111))
            binding.tvVoteTip.textSize = 16f
        }
    }

    override fun onLabelTagSelected(label: LabelTag) {
        // Tapping any shown tag reopens the full tag selector rather than acting on that one tag.
        openTagSelector()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSelectTagsEvent(event: SelectedNewTagEvent) {
        selectedTagEvent = event
        refreshTagViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateVoteData(event: VoteEditInfo) {
        voteId = event.voteId
        voteTitle = event.title
        refreshVoteViews()
    }

    private fun refreshTitleInput() {
        val title = getTitleText()
        // Moving the cursor to the end keeps it after the pre-filled text. An empty title skips
        // setSelection.
        binding.etTitle.setText(title)
        if (title.isNotEmpty()) {
            binding.etTitle.setSelection(title.length)
        }
        updateNextButtonState()
    }

    private fun refreshTopicViews() {
        // A missing topic or missing id becomes 0. Only a positive id counts as selected. Example:
        // id 5 with title "abc" shows "#abc".
        val hasTopic = (selectedTopic?.id ?: 0) > 0
        binding.tvTopicTip.setViewVisible(!hasTopic)
        binding.tvTopicName.setViewVisible(hasTopic)
        binding.tvTopicName.text = "#" + (selectedTopic?.title ?: "")
    }

    private fun refreshTagTip() {
        val ssb = SpannableStringBuilder()
        if (tagLimit?.needTagWeb == true) {
            ssb.append("*")
            // The span is set while the builder holds only "*", so only the asterisk is colored
            // and the following text stays default.
            ssb.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.F03030)),
                0,
                ssb.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        ssb.append("添加标签及股票")
        // 设置到 TextView
        binding.tvTagTip.text = ssb
    }

    override fun onTagLimitLoaded(limitData: TagLimitData?) {
        tagLimit = limitData
        refreshTagTip()
        // A new video has no detail to fetch, so the form is shown now. An edit waits for
        // bindPublishInfo before showing content.
        if (getVideoId().isBlank()) {
            binding.progressContent.showContent()
            refreshAllViews()
        } else {
            presenter.loadVideoDetail(getVideoId())
        }
    }

    override fun bindPublishInfo(data: PublishVideoInfo?) {
        binding.progressContent.showContent()
        videoTitle = data?.title
        // Bind topic
        selectedTopic = data?.topicIds?.firstOrNull()

        // Bind tags
        val groupTags = data?.tagIds?.filter { it.isCategory == true }
        val tags = data?.tagIds?.filter { it.isCategory != true }
        selectedTagEvent = SelectedNewTagEvent(groupTags, tags, data?.conceptIds, data?.matterIds)

        // Bind event
        selectedEvent = data?.eventList?.firstOrNull()

        // Bind vote
        voteId = data?.voteId
        voteTitle = data?.voteTitle

        refreshAllViews()
    }


    override fun showEvents(events: List<EventData>?) {
        // A null or empty list hides the event section.
        binding.clEventContainer.setViewVisible(!events.isNullOrEmpty())
        // 1. Bind events to label layout
        binding.eventLabelLayout.showEvents(events) {
            selectedEvent = it
            trackEventTagClick()
            showEventLabel()
        }

        // 2. Pre-select logic
        if (targetData?.targetType == TargetType.EVENT && events != null) {
            val event = events.firstOrNull { it.id == targetData?.targetId }
            if (event != null) {
                selectedEvent = event
                showEventLabel()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onUploadFailedMessage(message: String) {
        binding.progressContent.showError()
    }

    override fun onUploadFinished(videoId: String?) {
        binding.progressContent.showError()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers and crops are ignored.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == requestCodeVideo) {
            data ?: return
            val selected: List<Uri> = Matisse.obtainResult(data)
            // maxSelectable(1) limits this to one URI, and each one is sent to the cropper.
            selected.forEach { uri ->
                cropCover(uri)
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            val croppedUri = UCrop.getOutput(data ?: return) ?: return
            // The crop output URI is resolved to a file path, and isUserCrop keeps that file as
            // coverPath without re-saving.
            loadCover(ImagePathResolver.resolvePath(requireActivity(), croppedUri), isUserCrop = true)
        }
    }

    private fun cropCover(uri: Uri) {
        val context = requireActivity()
        val cacheDir = context.cacheDir
        // The timestamp in the name gives each crop its own cache file.
        val destinationUri = Uri.fromFile(File(cacheDir, cropPrefix + System.currentTimeMillis() + cropSuffix))
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setCompressionQuality(90)
        options.setHideBottomControls(true)
        options.setShowCropGrid(false)
        options.setShowCropFrame(false)
        // Bottom controls are hidden, and the gesture setting allows scaling but no rotation.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.SCALE)
        // The ratio follows the current cover: 16:9 for landscape, 4:5 for portrait.
        val ratioX = if (isLandscape) 16.0f else 4.0f
        val ratioY = if (isLandscape) 9.0f else 5.0f

        UCrop.of(uri, destinationUri)
            .withAspectRatio(ratioX, ratioY)
            .withOptions(options)
            .start(requireContext(), this)
    }

    // ==================== 点击相关的埋点 ====================

    private fun trackAddCategoryTag() {
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击添加分类及标签")
    }

    private fun trackAddVote() {
        TrackHelper.trackNativeAppClick(getPageTitle(), "添加投票")
    }

    private fun trackEventTagClick() {
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击事件标签")
    }

    private fun trackPreviewClick() {
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击预览视频")
    }

    private fun trackPageView() {
        TrackHelper.trackAppPageView(getPageTitle())
    }

    private fun submitPublish() {
        // True only when the screen was opened for an event and the user still has that same event
        // selected at publish time.
        val isOrienteering = targetData?.targetType == TargetType.EVENT && targetData?.targetId == getEventId()
        TrackHelper.trackNativeAppClick(
            getPageTitle(), "发布视频", hashMapOf(
                "intradayevent" to selectedEvent?.eventName,
                "isorienteering" to isOrienteering,
                "source" to sourceTypeValue,
            )
        )
    }

    override fun getVideoFilePath(): String? {
        return mediaVideo?.filePath
    }

    override fun getTitleText(): String {
        val inputTitle = binding.etTitle.text?.trim()?.toString()
        // Example: input "  abc " gives "abc". Blank input falls back to the stored videoTitle, or
        // "" if there is none.
        return if (inputTitle.isNullOrEmpty()) videoTitle.orEmpty() else inputTitle
    }

    override fun getAllTagIds(): MutableList<String>? {
        // Combines group tag ids with plain tag ids, in that order. bkTags and stockTags come from
        // their own getters. Blank ids are dropped, so group ids ["a", ""] plus tag ids ["b"] give
        // ["a", "b"].
        return mutableListOf<String>().also { result ->
            getSelectedTagIds()?.let { result.addAll(it) }
            selectedTagEvent?.tags?.map { tag -> tag.tagId.orEmpty() }?.filter { it.isNotBlank() }
                ?.let { result.addAll(it) }
        }
    }

    override fun getSelectedTagIds(): MutableList<String>? {
        // Returns null when no tag event exists, and an empty list when it has no group tags.
        return selectedTagEvent?.groupTag?.map { it.tagId.orEmpty() }?.filter { it.isNotBlank() }?.toMutableList()
    }

    override fun getLabelTagIds(): MutableList<String>? {
        return selectedTagEvent?.bkTags?.map { it.tagId.orEmpty() }?.filter { it.isNotBlank() }?.toMutableList()
    }

    override fun getConceptTagIds(): MutableList<String>? {
        return selectedTagEvent?.stockTags?.map { it.tagId.orEmpty() }?.filter { it.isNotBlank() }?.toMutableList()
    }

    override fun getEventId(): Int? {
        return selectedEvent?.id
    }

    override fun getTopicId(): Int {
        // 0 stands for no topic, matching the check in refreshTopicViews.
        return selectedTopic?.id ?: 0
    }

    override fun getCoverPath(): String? {
        return coverPath
    }

    private fun onPublishClicked() {
        // Checks run in order: login, anchor role, already published, cover, title, required group
        // tag. Only the first failure is reported.
        if (UserHelper.isLoginUser2()) {
            if (!UserHelper.user.isAnchorUser()) {
                appToast("抱歉，此功能仅对播主开放")
            } else {
                // If the presenter already reports a published video, the success path runs again
                // and no new upload starts.
                if (presenter.isVideoPublished()) {
                    onPublishSuccess()
                } else {
                    if (coverPath.isNullOrBlank()) {
                        appToast("请选择视频封面")
                    } else if (getTitleText().isBlank()) {
                        appToast("请添加标题")
                    } else if (hasRequiredTags() && getSelectedTagIds().isNullOrEmpty()) {
                        appToast("请添加标签")
                    } else {
                        presenter.startPublish()
                        // Tracking is sent right after startPublish is called, before its result
                        // is known.
                        submitPublish()
                    }
                }
            }
        } else {
            LoginDialogFragment.showLoginFragment(childFragmentManager)
        }
    }

    private fun updateNextButtonState() {
        binding.btnNext.isEnabled =
            getTitleText().isNotEmpty() && (!hasRequiredTags() || getSelectedTagIds().isNullOrEmpty().not())
    }

    fun confirmDiscard() {
        // While the upload panel is visible, cancel and back do nothing, so the screen cannot be
        // left mid-upload this way.
        if (binding.root.findViewById<View>(R.id.publish_progress).isViewVisible()) {
            return
        }

        val dialog = SimpleDialog(requireActivity())
        dialog.setTitle("确认放弃当前编辑？")
        dialog.setMessage("")
        dialog.setLeftText("放弃")
        dialog.setRightText("继续")
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setRightTextColor(Color.parseColor("#4C97FF"))
        dialog.setCallback(object : DialogCallback() {
            // The left button discards the edits and leaves. The right button just closes the
            // dialog.
            override fun onLeftClick() {
                onBackClick()
            }

            override fun onRightClick() {

            }
        })
        dialog.show()
    }
}
