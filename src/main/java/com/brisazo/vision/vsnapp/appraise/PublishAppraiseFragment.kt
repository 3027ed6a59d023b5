/*
 * Lets the user give a target a star rating, pick tags for that star level, write text and publish
 * the result once. When the view is created, the page shows its progress state and asks the
 * presenter to load. The presenter calls back with showTags, passing any earlier appraisal and the
 * tag groups for each star level. Rating changes, tag clicks and text edits all update selectedTag
 * and selectedTags, and each change recomputes whether publishing is allowed. After a confirmation
 * dialog, submit sends the data; showSendSuccess then posts an event, sets the activity result and
 * finishes.
 */
package com.brisazo.vision.vsnapp.appraise

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import com.brisazo.data.AppraiseData
import com.brisazo.data.appraise.RatingTag
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.clickWithDelay
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentPublishAppraiseBinding
import com.brisazo.vision.vsnapp.eventbus.AppraiseEvent
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.dialog.DialogCallback
import com.belromex.appframework.dialog.SimpleDialog
import com.belromex.appframework.widget.ProgressContent
import org.greenrobot.eventbus.EventBus

class PublishAppraiseFragment : VisionBaseFragment<PublishAppraisePresenter>(), PublishAppraiseView {
    private lateinit var binding: FragmentPublishAppraiseBinding

    /**
     * Comes from the arguments in onPreCreate; -1 means the argument was missing, and
     * onViewCreated then shows a toast and leaves the page.
     */
    private var targetType: Int = -1

    /**
     * Read from the arguments in onPreCreate, given to the presenter and carried in the
     * AppraiseEvent posted after a successful send.
     */
    private var targetId: Int = 0

    /**
     * One entry per star level, each holding its star value, a tip text and the tag texts offered
     * at that level; replaced whenever showTags runs.
     */
    private var ratingTags: List<RatingTag> = emptyList()

    /**
     * The star level the user has chosen; it stays null until the user rates or a rejected
     * appraisal is restored, and publishing needs it to be non-null.
     */
    private var selectedTag: RatingTag? = null

    /**
     * Texts of the tag views the user has selected, in click order; they are cleared whenever the
     * star level changes, because the tags belong to one level.
     */
    private var selectedTags: MutableList<String> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_publish_appraise
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)

        targetType = arguments?.getInt("target_type", -1) ?: -1
        targetId = arguments?.getInt("target_id", -1) ?: -1
    }

    /**
     * The ids passed here are only correct if onPreCreate has already filled targetType and
     * targetId.
     */
    override fun createPresenter(): PublishAppraisePresenter {
        return PublishAppraisePresenter(this).apply {
            setSubjectId(targetType)
            setTargetId(targetId)
        }
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun showEmpty() {
        binding.progressContent.showContent()
    }

    override fun showContent() {
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentPublishAppraiseBinding.bind(view)

        // The listeners and the text watcher are set up before the load starts, so showTags finds
        // everything wired when it restores values.
        setupToolbar()
        setupRetry()
        setupRatingBar()
        setupPublishButton()
        setupContentLimit()

        if (targetType != -1) {
            // onPageHidden puts ProgressContent into its progress state while the first load runs.
            onPageHidden()
            presenter.loadAppraise(true)
        } else {
            AppToast.showToast("数据异常")
            onBackClick()
        }

        trackPageView()
    }

    override fun showTags(data: AppraiseData?, tags: List<RatingTag>) {
        ratingTags = tags
        // showEmpty switches ProgressContent back to the content view, ending the loading state.
        showEmpty()

        // Only an appraisal with this rejected status is restored for editing; in every other case
        // the page starts blank.
        if (data != null && data.status == "审核不通过") {
            val star = data.star
            // For example, a stored star of 4 picks the tag group whose star is 4; if no group
            // matches, selectedTag stays null and nothing is restored.
            selectedTag = tags.firstOrNull { star != null && it.star == star.toInt() }

            val content = data.content
            // Keeps only earlier tags that still exist in the matched level: earlier ["A","B"]
            // with level tags ["B","C"] gives ["B"].
            selectedTags = content?.tags?.filter { tag ->
                selectedTag?.tags?.contains(element = tag) == true
            }?.toMutableList() ?: mutableListOf()

            val text = content?.text
            if (text != null) {
                binding.textInput.setText(text)
                // Puts the cursor at the end of the restored text.
                binding.textInput.setSelection(text.length)
            }
        }

        // Setting the rating in code reaches the listener with fromUser false, so it does not
        // clear the restored tags; the value is 0 when nothing was restored.
        setRatingValue(selectedTag?.star?.toFloat() ?: 0f)

        updateTips()
        renderTags()
        updatePublishButton()
    }

    override fun showSendError(msg: String) {
        AppToast.showToast(msg)
        showEmpty()
    }

    override fun onPageHidden() {
        binding.progressContent.showProgress()
    }

    override fun showSendSuccess(appraiseData: AppraiseData?) {
        // The online safe-mode flag decides which success message is shown.
        if (OnlineConfigFlags.isExamineSafeModel()) {
            AppToast.showToastRes(R.string.send_success_for_safe_mode)
        } else {
            AppToast.showToast("发布成功")
        }

        showEmpty()
        // The event and the activity result are only produced when the presenter returns data, but
        // the activity finishes in both cases.
        appraiseData?.let {
            EventBus.getDefault().post(AppraiseEvent(targetType, targetId, it))

            requireActivity().setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("data", it)
                    }
            )
        }
        requireActivity().finish()
    }

    fun confirmDiscard() {
        // The enabled state of the publish button stands for unsaved input (a star plus text or
        // tags), so an empty page leaves without asking.
        val enabled = binding.publishText.isEnabled
        if (enabled) {
            SimpleDialog(requireActivity()).apply {
                setTitle("确认放弃评价？")
                setMessage("")
                setLeftText("残忍放弃")
                setRightText("继续评价")
                setRightTextColor(Color.parseColor("#4C97FF"))
                setCallback(object : DialogCallback() {
                    override fun onLeftClick() {
                        onBackClick()
                    }

                    override fun onRightClick() {
                    }
                })
            }.show()
        } else {
            onBackClick()
        }
    }

    private fun setupToolbar() {
        binding.titleBar.setLeftTextAction {
            confirmDiscard()
        }
    }

    private fun setupRatingBar() {
        val listener = RatingBar.OnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) {
                // toInt truncates, so a rating of 3.5 looks up the level whose star is 3; a rating
                // with no matching level is ignored.
                val tag = ratingTags.firstOrNull { it.star == rating.toInt() }
                // Picking the same star again keeps the tag choices, while a different star resets
                // them and rebuilds the tip and tag views.
                if (tag != null && isSameStar(tag, selectedTag).not()) {
                    selectedTag = tag
                    selectedTags.clear()
                    updateTips()
                    renderTags()
                    updatePublishButton()
                }
            }
        }

        binding.ratingBar.onRatingBarChangeListener = listener
    }

    private fun setupPublishButton() {
        binding.publishText.apply {
            // Starts disabled; updatePublishButton enables it once a star and some text or tag are
            // present.
            isEnabled = false

            clickWithDelay(1000) {
                trackPublishClick()

                val text = binding.textInput.text?.toString()
                // This check uses isNullOrBlank, so text made only of spaces leaves the button
                // enabled but only triggers this toast.
                if (selectedTags.isNotEmpty() || (text.isNullOrBlank().not())) {
                    SimpleDialog(requireActivity()).apply {
                        setTitle("提示")
                        setMessage("仅可评价一次，发布后无法修改，确认发布？")
                        setLeftText("取消")
                        setRightText("确认")
                        setRightTextColor(Color.parseColor("#4C97FF"))
                        setCallback(object : DialogCallback() {
                            override fun onRightClick() {
                                submit()
                            }
                        })
                    }.show()
                } else {
                    AppToast.showToast("请选择标签或填写评价")
                }
            }
        }
    }

    private fun setupRetry() {
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            // Retrying repeats the first load: show the progress state, then reload.
            override fun onProgressItemClick() {
                onPageHidden()
                presenter.loadAppraise(true)
            }
        })
    }

    private fun setupContentLimit() {
        binding.textInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = s.toString().length
                // The counter shows the current length in UTF-16 characters and is updated on
                // every edit, as is the button state.
                binding.contentLimitText.text = String.format(getString(R.string.limit_0_140), length)
                updatePublishButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Whether the currently selected rating tag has the same star as [tag].
     */
    private fun isSameStar(tag: RatingTag, current: RatingTag?): Boolean {
        return current != null && current.star == tag.star
    }

    private fun updateTips() {
        if (selectedTag == null) {
            binding.tipsText.text = "轻点评分"
            binding.tipsText.setTextColor(Color.parseColor("#999999"))
        } else {
            binding.tipsText.text = selectedTag?.text
            binding.tipsText.setTextColor(Color.parseColor("#333333"))
        }
    }

    private fun renderTags() {
        // The tag views are rebuilt from scratch, so each call reflects the current level and
        // selection.
        binding.tagsLayout.removeAllViews()
        selectedTag?.let { curRatingTag ->
            val tag = ratingTags.firstOrNull { it.star == curRatingTag.star }
            tag?.tags?.forEach { text ->
                createTagView().also { tagView ->
                    tagView.text = text
                    // Selection is taken from selectedTags, which makes restored tags appear as
                    // already selected.
                    tagView.isSelected = selectedTags.contains(text)
                    binding.tagsLayout.addView(tagView)
                }
            }
        }
    }

    private fun setRatingValue(value: Float) {
        binding.ratingBar.rating = value
    }

    private fun updatePublishButton() {
        val text = binding.textInput.editableText?.toString()
        // Enabled only with a star and either non-empty text or at least one tag.
        binding.publishText.isEnabled = (selectedTag != null && (!text.isNullOrEmpty() || selectedTags.isNotEmpty()))
    }

    private fun trackPageView() {
        SensorsDataHelper.EventBuilder("AppPageView").apply {
            setTitle("评价发布页")
            track3()
        }
    }

    private fun trackPublishClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle("评价发布页")
            setEventName("点击发布评价")
            track3()
        }
    }

    /**
     * Trims leading and trailing newlines and collapses runs of blank lines into one newline, e.g.
     * "\n\nhi\n\n\nthere\n" becomes "hi\nthere"; nothing is sent while no star is chosen.
     */
    private fun submit() {
        val tag = selectedTag
        if (tag != null) {
            val input =
                    binding.textInput.text?.toString()?.replace("^\n+|\n+$".toRegex(), "")
                            ?.replace("\n\\s*\n".toRegex(), "\n")
            // The progress state stays until showSendSuccess or showSendError switches back to the
            // content view.
            onPageHidden()
            presenter.sendAppraise(tag.star, input ?: "", selectedTags)
        }
    }

    /**
     * 创建评价标签View
     */
    private fun createTagView(): TextView {
        val context = requireActivity()

        // Sizes are converted from dp to pixels so the tags look the same on every screen density.
        val height = DensityUtils.dp2px(context, 24f)
        val margin = DensityUtils.dp2px(context, 4f)
        val paddingH = DensityUtils.dp2px(context, 5f)
        val paddingV = DensityUtils.dp2px(context, 4f)

        return TextView(context).apply {
            setPadding(paddingH, paddingV, paddingH, paddingV)
            gravity = Gravity.CENTER
            includeFontPadding = false
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            // The color state list and the background respond to isSelected, so toggling selection
            // also changes how the tag looks.
            setTextColor(ContextCompat.getColorStateList(context, R.color.text_color_tag_appraise))
            setBackgroundResource(R.drawable.bg_tag_appraise)
            layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    height
            ).also { lp ->
                lp.setMargins(margin, margin, margin, margin)
            }

            // Each click flips the selection, adds or removes the tag text in selectedTags, and
            // recomputes the publish button.
            setOnClickListener {
                isSelected = !isSelected
                text?.let { t ->
                    val textStr = t.toString()
                    if (isSelected) {
                        selectedTags.add(textStr)
                    } else {
                        selectedTags.remove(textStr)
                    }
                    updatePublishButton()
                }
            }
        }
    }

    companion object {
        /**
         * Stores the ids in the arguments; onPreCreate reads them back under the same keys.
         */
        fun newInstance(targetType: Int, targetId: Int): PublishAppraiseFragment {
            return PublishAppraiseFragment().apply {
                arguments = Bundle().apply {
                    putInt("target_type", targetType)
                    putInt("target_id", targetId)
                }
            }
        }
    }
}
