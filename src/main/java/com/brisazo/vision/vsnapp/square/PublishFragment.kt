/*
 * Form for writing a point. It reads its setup from the arguments into fields, keeps the picked
 * picture paths in imagePaths, and enables the send button only while the trimmed text is
 * non-empty. send picks one of three presenter calls, depending on whether a quote id is set and
 * whether there are pictures. The presenter answers through the SquareEventView callbacks:
 * showCommentSent fills the form for a point being edited, showCommentPreview returns the sent
 * point and closes, and showTip or showNotice restore the form. Tags picked on the tag page arrive
 * as SelectedNewTagEvent and are exposed through getTags.
 */
package com.brisazo.vision.vsnapp.square

import com.brisazo.data.tag.NewTag
import com.brisazo.vision.vsnapp.eventbus.SelectedNewTagEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brisazo.data.EventData
import com.brisazo.data.event.TargetData
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.NewComment
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.dialog.ImageSelectorFragment
import com.brisazo.vision.vsnapp.circle.publish.ActionCallback
import com.brisazo.vision.vsnapp.dialog.CameraPromptDialog
import com.brisazo.vision.vsnapp.square.presenter.PublishPresenter
import com.brisazo.vision.vsnapp.square.presenter.SquareEventView
import com.brisazo.vision.vsnapp.square.topic.SelectTopicActivity
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.widget.ProgressContent

/**
 * 写观点: text with up to nine pictures, under a topic (chosen here when the caller allows it),
 * or about a quote (query id, kind and market: the quote's tag is looked up first). With a point
 * id the point is loaded and edited. The sent point goes back to the caller as "comment_data".
 */
class PublishFragment : VisionBaseFragment<PublishPresenter>(), SquareEventView {

    /**
     * Starts from the "topic_data" argument and is replaced by the SelectTopicActivity result.
     */
    private var topic: NewTopic? = null
    /**
     * When false, a tap on the topic does nothing, and the topic row shows only while a topic
     * title is set.
     */
    private var canChangeTopic = true
    /**
     * Returned from getSearchText.
     */
    private var origin: String? = null
    /**
     * When non-blank, send goes through submitComment together with kind and market.
     */
    private var queryId: String? = null
    private var kind: String? = null
    private var market: String? = null
    /**
     * Kept in picking order; pickImage stops adding once MAX_IMAGES are held.
     */
    private val imagePaths = mutableListOf<String>()
    /**
     * Made on the first pick and reused after that.
     */
    private var imageSelector: ImageSelectorFragment? = null
    private var discardDialog: CameraPromptDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_publish
    }

    override fun createPresenter(): PublishPresenter {
        return PublishPresenter(this)
    }

    override fun getPageTitle(): String {
        return "写观点"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        topic = args?.getParcelable("topic_data")
        // The fallback to true also covers null arguments, so a quote-only instance can still
        // change its topic.
        canChangeTopic = args?.getBoolean("CAN_CHANGE_TOPIC", true) ?: true
        origin = args?.getString("ORIGIN")
        queryId = args?.getString("QUERY_ID")
        kind = args?.getString("KIND")
        market = args?.getString("MARKET")
        // A missing or blank TAG_ID leaves the presenter's tagId as it is.
        args?.getString("TAG_ID")?.takeIf { it.isNotBlank() }?.let { presenter.tagId = it }
        // The target's name becomes the hint of the text box.
        args?.getParcelable<TargetData>("TARGET_DATA")?.targetName?.let {
            view.findViewById<EditText>(R.id.et_content).hint = it
        }

        // Every edit re-checks the send button, since it depends on the trimmed text.
        view.findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSendButton()
            }
        })
        view.findViewById<TextView>(R.id.tv_add_image).setOnClickListener { pickImage() }
        view.findViewById<TextView>(R.id.tv_topic).setOnClickListener {
            if (canChangeTopic) {
                startActivityForResult(SelectTopicActivity.createIntent(requireActivity(), topic), REQUEST_TOPIC)
            }
        }
        view.findViewById<TextView>(R.id.tv_send).setOnClickListener { send() }
        // Sets the first state: the topic label, and the send button disabled while the text box
        // is empty.
        showTopic()
        updateSendButton()

        // Editing a point: its text and pictures are loaded first.
        args?.getString("POINT_ID")?.takeIf { it.isNotBlank() }?.let {
            presenter.commentId = it
            showLoading()
            presenter.loadCommentDetail(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks leave the topic as it is. An OK result without
        // the extra sets it to null, which shows "选择话题".
        if (requestCode == REQUEST_TOPIC && resultCode == Activity.RESULT_OK) {
            topic = data?.getParcelableExtra("topic_data")
            showTopic()
        }
    }

    private fun showTopic() {
        val tvTopic = view?.findViewById<TextView>(R.id.tv_topic) ?: return
        val title = topic?.title
        // A topic titled 股市 shows "#股市#"; a null or empty title shows "选择话题".
        tvTopic.text = if (title.isNullOrEmpty()) "选择话题" else "#$title#"
        // The row is hidden only when the topic cannot change and there is no title to show.
        tvTopic.setVisible(canChangeTopic || !title.isNullOrEmpty())
    }

    private fun pickImage() {
        // With nine pictures already held, the toast shows and the selector does not open.
        if (imagePaths.size >= MAX_IMAGES) {
            AppToast.showToast("最多选择${MAX_IMAGES}张图片")
            return
        }
        val selector = imageSelector ?: ImageSelectorFragment().also { imageSelector = it }
        // Set again on every open because the selector is reused; each selected path adds one
        // picture and redraws the row.
        selector.setOnPathSelected { path ->
            imagePaths.add(path)
            showImages()
            updateSendButton()
        }
        selector.show(childFragmentManager, ImageSelectorFragment::class.java.name)
    }

    private fun showImages() {
        val container = view?.findViewById<LinearLayout>(R.id.ll_images) ?: return
        // The whole row is rebuilt on each change, so views always match imagePaths.
        container.removeAllViews()
        // Squares of 72dp with a gap of one eighth of that; at a density of 2 that is 144px
        // pictures with an 18px gap.
        val size = requireContext().dp2px(72f)
        imagePaths.forEach { path ->
            val imageView = ImageView(requireContext()).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 8 }
                // A tap removes the picture again.
                setOnClickListener {
                    // remove drops the first equal path, so a path added twice goes away one copy
                    // per tap.
                    imagePaths.remove(path)
                    showImages()
                    updateSendButton()
                }
            }
            GlideApp.with(this).load(path).into(imageView)
            container.addView(imageView)
        }
    }

    private fun getText(): String {
        // Without a view this returns an empty string, so send does nothing and the button stays
        // disabled.
        return view?.findViewById<EditText>(R.id.et_content)?.text?.toString()?.trim() ?: ""
    }

    /**
     * Sending needs some text; PublishActivity reads this button's state to ask before discarding.
     */
    private fun updateSendButton() {
        // Text of only spaces trims to empty and keeps sending disabled.
        view?.findViewById<TextView>(R.id.tv_send)?.isEnabled = getText().isNotEmpty()
    }

    private fun send() {
        val text = getText()
        if (text.isEmpty()) return
        // Disabled before the request so a second tap cannot send twice. showTip enables it again
        // through updateSendButton, and on success the activity finishes.
        view?.findViewById<TextView>(R.id.tv_send)?.isEnabled = false
        showLoading()
        val topicId = topic?.id
        val query = queryId
        // The quote path: a missing kind is sent as an empty string, market may be null, and the
        // pictures go as a copy.
        if (!query.isNullOrBlank()) {
            presenter.submitComment(query, kind ?: "", market, topicId, text, HashMap(), imagePaths.toList())
        } else if (imagePaths.isEmpty()) {
            // Text only: no topic-independent extras and no pictures.
            presenter.sendComment(topicId, text, emptyList(), HashMap())
        } else {
            // Taken when there is no quote and at least one picture; the path list is passed as a
            // copy, so later edits do not change it.
            presenter.uploadImagesAndSend(topicId, text, HashMap(), imagePaths.toList())
        }
    }

    fun showDiscardDialog() {
        val activity = activity ?: return
        // The dialog is made once and reused. The confirm listener and text are set again on each
        // show, and confirming finishes the hosting activity.
        val dialog = discardDialog ?: CameraPromptDialog(activity).also { discardDialog = it }
        dialog.setConfirmListener(ActionCallback { activity.finish() })
        dialog.setContent("退出后内容将不会保存，确定退出吗？")
        dialog.show()
    }

    // SquareEventView: the big event, keywords and blocked users are not chosen here.

    override fun getTopicId(): Int? = null

    /**
     * Returns the ORIGIN argument as the search text.
     */
    override fun getSearchText(): String? = origin

    override fun getKeywords(): List<String?>? = null

    /**
     * Null until a tag event arrives; after that, the names of the picked tags.
     */
    override fun getTags(): List<String?>? = selectedTags?.map { it.name }

    /** Tags picked on the tag page: they go with the event query. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSelectTagsEvent(event: SelectedNewTagEvent) {
        // Null lists are dropped and the rest are joined in the order group, tags, sectors,
        // stocks. Each event replaces the last selection, so no group tag plus two tags and one
        // sector gives three tags.
        selectedTags = listOfNotNull(event.groupTag, event.tags, event.bkTags, event.stockTags).flatten()
    }

    private var selectedTags: List<NewTag>? = null

    override fun getImageUrls(): List<String?>? = null

    override fun getBlockedUsers(): List<String?>? = null

    override fun showEvents(data: List<EventData>?) {
    }

    /**
     * A failed send.
     */
    override fun showTip(tip: String?) {
        // Brings the form back and enables sending again according to the current text, since send
        // disabled the button.
        showContent()
        updateSendButton()
        AppToast.showToast(if (tip.isNullOrEmpty()) "发布失败" else tip)
    }

    /**
     * The point to edit could not be loaded.
     */
    override fun showNotice(noticeMessage: String?) {
        showContent()
        // Ends the loading state; an empty message shows no toast.
        if (!noticeMessage.isNullOrEmpty()) AppToast.showToast(noticeMessage)
    }

    /**
     * The point to edit: its text and pictures fill the form.
     */
    override fun showCommentSent(comment: NewComment?) {
        showContent()
        // A null comment or content only ends the loading state and leaves the form untouched.
        val content = comment?.content ?: return
        view?.findViewById<EditText>(R.id.et_content)?.setText(content.text)
        // The loaded pictures replace any already picked, and a point with no images leaves the
        // row empty.
        imagePaths.clear()
        content.images?.let { imagePaths.addAll(it) }
        showImages()
        updateSendButton()
    }

    /**
     * The sent point.
     */
    override fun showCommentPreview(comment: NewComment?) {
        showContent()
        AppToast.showToast("发布成功")
        // Hands the sent point back under "comment_data" with RESULT_OK and closes; when the
        // fragment is detached, only the toast shows.
        activity?.apply {
            setResult(Activity.RESULT_OK, Intent().putExtra("comment_data", comment))
            finish()
        }
    }

    override fun showContent() {
        // Each state call does nothing when the view is gone, so late presenter answers cannot
        // fail here.
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showContent()
    }

    override fun showError() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showError()
    }

    override fun showEmpty() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showEmpty()
    }

    override fun showLoading() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showLoading()
    }

    companion object {
        /**
         * The nine-picture cap enforced by pickImage.
         */
        private const val MAX_IMAGES = 9
        /**
         * Marks the SelectTopicActivity result in onActivityResult.
         */
        private const val REQUEST_TOPIC = 1001

        /**
         * Setup for a point about a topic or for editing one. Null values are stored as they are,
         * and onViewCreated treats a missing or blank TAG_ID or POINT_ID as absent.
         */
        fun newInstance(
            topic: NewTopic?,
            canChangeTopic: Boolean,
            tagId: String?,
            pointId: String?,
            origin: String?,
            targetData: TargetData?
        ): PublishFragment {
            return PublishFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("topic_data", topic)
                    putBoolean("CAN_CHANGE_TOPIC", canChangeTopic)
                    putString("TAG_ID", tagId)
                    putString("POINT_ID", pointId)
                    putString("ORIGIN", origin)
                    putParcelable("TARGET_DATA", targetData)
                }
            }
        }

        /**
         * Setup for a point about a quote. No topic is passed, so canChangeTopic falls back to
         * true and no point is loaded.
         */
        fun newInstance(queryId: String?, kind: String?, market: String?): PublishFragment {
            return PublishFragment().apply {
                arguments = Bundle().apply {
                    putString("QUERY_ID", queryId)
                    putString("KIND", kind)
                    putString("MARKET", market)
                }
            }
        }
    }
}
