/*
 * Shows a plain advisor-side message beside the advisor avatar and accepts several payload types.
 * bindData picks the text by the payload's runtime type. It falls back to defaultText when an
 * answer's text is null, when a String payload is null, or when the type is unknown.
 */
package com.brisazo.roboadvisor.viewholder

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.RoboAdvisorFragment
import com.brisazo.roboadvisor.data.AnswerTextData
import com.brisazo.roboadvisor.data.GuideConfig
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorTextLeftBinding
import com.brisazo.vision.ktx.inflateLayout
import com.belromex.viewholder.IViewHolder

class LeftTextViewHolder(view: View) : BaseViewHolder2<RoboAdvisorData>(view) {

    private lateinit var binding: VhRoboAdvisorTextLeftBinding
    private val defaultText = "暂时无法回答此问题"

    override fun onInitView(view: View) {
        binding = VhRoboAdvisorTextLeftBinding.bind(view)
    }

    override fun bindData(data: RoboAdvisorData) {
        // A Question's content is shown as it is, so a null content clears the text instead of
        // showing defaultText. AnswerTextData shows its text, or defaultText when that text is
        // null.
        when (data.data) {
            is GuideConfig.Question ->
                binding.text.text = (data.data as? GuideConfig.Question)?.content
            is AnswerTextData ->
                binding.text.text = (data.data as? AnswerTextData)?.text ?: defaultText
            is String ->
                binding.text.text = (data.data as? String) ?: defaultText
            else ->
                binding.text.text = defaultText
        }
        // The avatar URL is shared through RoboAdvisorFragment, and a local placeholder is shown
        // while it loads.
        Glide.with(binding.avatar)
            .load(RoboAdvisorFragment.avatarUrl)
            .placeholder(R.mipmap.iv_robo_advisor_avatar)
            .into(binding.avatar)
    }

    fun setPageTitle(pageTitle: String) {
    }

    companion object : IViewHolder.Factory<LeftTextViewHolder> {
        override fun create(parent: ViewGroup, initializer: ((LeftTextViewHolder) -> Unit)?): LeftTextViewHolder {
            val root = parent.inflateLayout(R.layout.vh_robo_advisor_text_left)
            val holder = LeftTextViewHolder(root)
            // The initializer runs before attachView, so its settings are applied before the view
            // is attached.
            initializer?.invoke(holder)
            holder.attachView(holder.view)
            return holder
        }
    }
}
