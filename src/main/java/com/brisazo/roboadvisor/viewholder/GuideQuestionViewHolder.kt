/*
 * Shows a suggested question beside the advisor avatar and reports taps on it. setup supplies the
 * page title used for tracking and the callback that receives the tapped question. The click
 * listener set in onInitView reads the bound item at tap time, so it acts on the current item
 * rather than the one present when the listener was created.
 */
package com.brisazo.roboadvisor.viewholder

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.RoboAdvisorFragment
import com.brisazo.roboadvisor.data.GuideConfig
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorTextGuideQuestionBinding
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.viewholder.IViewHolder

class GuideQuestionViewHolder(view: View) : BaseViewHolder2<RoboAdvisorData>(view) {

    private lateinit var binding: VhRoboAdvisorTextGuideQuestionBinding
    /**
     * Both fields are set only by setup. pageTitle is lateinit, so a tap before setup throws,
     * while a missing itemClick only skips the callback.
     */
    private lateinit var pageTitle: String
    private var itemClick: ((GuideConfig.Question) -> Unit)? = null

    fun setup(pageTitle: String, itemCLick: (GuideConfig.Question) -> Unit) {
        this.pageTitle = pageTitle
        this.itemClick = itemCLick
    }

    override fun onInitView(view: View) {
        binding = VhRoboAdvisorTextGuideQuestionBinding.bind(view)
        binding.text.throttleClick {
            val data = getData()
            if (data != null) {
                // This hard cast expects every item bound here to carry a GuideConfig.Question.
                // Any other payload throws ClassCastException on tap.
                itemClick?.invoke(data.data as GuideConfig.Question)
                TrackHelper.trackNativeAppClick(pageTitle, "点击引导问题", hashMapOf())
            }
        }
    }

    override fun bindData(data: RoboAdvisorData) {
        // Only a Question payload updates the text; any other payload leaves the view's previous
        // text in place.
        if (data.data is GuideConfig.Question) {
            binding.text.text = (data.data as? GuideConfig.Question)?.content
        }
        Glide.with(binding.avatar)
            .load(RoboAdvisorFragment.avatarUrl)
            .placeholder(R.mipmap.iv_robo_advisor_avatar)
            .into(binding.avatar)
    }

    companion object : IViewHolder.Factory<GuideQuestionViewHolder> {
        override fun create(parent: ViewGroup, initializer: ((GuideQuestionViewHolder) -> Unit)?): GuideQuestionViewHolder {
            val root = parent.inflateLayout(R.layout.vh_robo_advisor_text_guide_question)
            val holder = GuideQuestionViewHolder(root)
            initializer?.invoke(holder)
            holder.attachView(holder.view)
            return holder
        }
    }
}
