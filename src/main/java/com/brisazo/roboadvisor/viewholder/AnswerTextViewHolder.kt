/*
 * Shows an advisor answer as text beside the advisor avatar, cut to a preview ending in a "查看更多"
 * link when the text is long. bindData binds the item and then calls bindTruncatedText.
 * bindTruncatedText and bindFullText each rebuild the text from the same item and swap it into the
 * view. The link in each version calls the other method, so taps toggle between the preview and
 * the full text. setPageTitle must be called before the expand link is tapped, because the
 * tracking call reads pageTitle.
 */
package com.brisazo.roboadvisor.viewholder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.RoboAdvisorFragment
import com.brisazo.roboadvisor.data.AnswerTextData
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorTextAnswerBinding
import com.brisazo.roboadvisor.util.TextWrapper
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.viewholder.IViewHolder

class AnswerTextViewHolder(view: View) : RoboAdvisorFeedbackViewHolder(view) {

    private lateinit var binding: VhRoboAdvisorTextAnswerBinding
    /**
     * Set only through setPageTitle. It is lateinit, so reading it in the expand click before that
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var pageTitle: String

    //文本宽度
    private val textWidth = run {
        // Subtracts the avatar, its margin, and the text box's margins and padding on both sides
        // from the full screen width. For example, a 1080 px screen with these six values summing
        // to 300 px gives 780 px. It is computed once when the holder is built, so later screen
        // size changes are not picked up.
        val res = view.context.resources
        res.displayMetrics.widthPixels - // 总宽度
                res.getDimensionPixelSize(R.dimen.item_robo_advisor_avatar_margin) - // 不算外边距
                res.getDimensionPixelSize(R.dimen.item_robo_advisor_avatar) - //不算头像宽度
                res.getDimensionPixelSize(R.dimen.robo_advisor_text_margin_left) -//不算文本框外边距
                res.getDimensionPixelSize(R.dimen.robo_advisor_text_margin_right) -//不算文本框外边距
                res.getDimensionPixelSize(R.dimen.robo_advisor_text_padding_left) -//不算文本框内边距
                res.getDimensionPixelSize(R.dimen.robo_advisor_text_padding_right)//不算文本框内边距
    }

    override fun onInitView(view: View) {
        super.onInitView(view)
        binding = VhRoboAdvisorTextAnswerBinding.bind(view)
    }

    override fun bindData(data: RoboAdvisorData) {
        super.bindData(data)
        // bindTruncatedText reads the item again through getData() instead of taking a parameter,
        // so the collapse link can reuse it. Every rebind therefore starts in the preview state.
        bindTruncatedText()
        Glide.with(binding.avatar)
            .load(RoboAdvisorFragment.avatarUrl)
            .placeholder(R.mipmap.iv_robo_advisor_avatar)
            .into(binding.avatar)
    }

    //显示截断文本
    private fun bindTruncatedText() {
        val data = getData() ?: return
        // A missing payload or one that is not AnswerTextData yields an empty string, which still
        // goes through the wrap below.
        val rawText = (data.data as? AnswerTextData)?.text?: ""
        //去掉首尾空白并合并空行
        val formatText = rawText.trim().replace("\n\\s*\n".toRegex(), "\n")
        var showText: CharSequence = formatText
        //截断文本
        val showLine = DensityUtils.dipToPx(context, 100f) // 显示高度
        binding.text.let {
            // wrapText gets the text, the view's font size in pixels and the width computed above.
            // Any result that differs from formatText is treated as a cut.
            val wrappedText = TextWrapper.wrapText(formatText, it.textSize, textWidth, 22, showLine)
            if (wrappedText != showText) {
                showText = SpannableStringBuilder(wrappedText).append("...").let {
                    // Example: a 40-character cut becomes 43 characters with "...", so start is 43
                    // and the four-character link ends at 47. The colour span and the click span
                    // cover exactly that range.
                    val start = it.length
                    it.append("查看更多", ForegroundColorSpan(Color.parseColor("#4C97FF")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val end = it.length
                    it.setSpan(object : ClickableSpan() {
                        override fun onClick(view: View) {
                            bindFullText()
                            TrackHelper.trackNativeAppClick(
                                pageTitle, "点击查看全部", mapOf(
                                    "indexname" to "文本"
                                )
                            )
                        }
                        // Left empty so ClickableSpan's default link colour and underline are not
                        // applied, and only the ForegroundColorSpan colours the link.
                        override fun updateDrawState(ds: TextPaint) {}
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    it
                }
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan. It is set only when a cut happens and is never reset, and the
                // collapse link in bindFullText depends on it.
                it.movementMethod = LinkMovementMethod.getInstance()
            }
            it.text = showText
        }
    }

    //显示完整文本
    private fun bindFullText() {
        val data = getData() ?: return
        val rawText = (data.data as? AnswerTextData)?.text?: ""
        // This is the same clean-up as in bindTruncatedText, so both versions show identical text
        // up to the cut.
        val formatText = rawText.trim().replace("\n\\s*\n".toRegex(), "\n")
        val showText = SpannableStringBuilder(formatText).let {
            val start = it.length
            // The leading spaces separate the collapse link from the answer, and the click span
            // below covers the same range.
            it.append("   收起全部", ForegroundColorSpan(Color.parseColor("#4C97FF")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val end = it.length
            it.setSpan(object : ClickableSpan() {
                // Tapping re-runs the preview path, which wraps the text again and re-appends the
                // expand link.
                override fun onClick(view: View) = bindTruncatedText()
                override fun updateDrawState(ds: TextPaint) {}
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it
        }
        binding.text.text = showText
    }

    fun setPageTitle(pageTitle: String) {
        this.pageTitle = pageTitle
    }

    companion object : IViewHolder.Factory<AnswerTextViewHolder> {
        override fun create(parent: ViewGroup, initializer: ((AnswerTextViewHolder) -> Unit)?): AnswerTextViewHolder {
            val root = parent.inflateLayout(R.layout.vh_robo_advisor_text_answer)
            val holder = AnswerTextViewHolder(root)
            // The initializer runs before attachView, so anything it sets through setPageTitle is
            // already in place when the view is attached.
            initializer?.invoke(holder)
            holder.attachView(holder.view)
            return holder
        }
    }
}
