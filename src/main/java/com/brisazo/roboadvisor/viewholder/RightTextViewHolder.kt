/*
 * Shows the user's own message with the user's avatar. setup provides the page title and a
 * callback. Tapping the text hands that callback the text currently shown and records a tracking
 * event.
 */
package com.brisazo.roboadvisor.viewholder

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorTextRightBinding
import com.brisazo.roboadvisor.router.UserModule
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.viewholder.IViewHolder

class RightTextViewHolder(view: View) : BaseViewHolder2<RoboAdvisorData>(view) {

    private lateinit var binding: VhRoboAdvisorTextRightBinding
    private var onTextClick: ((String) -> Unit)? = null
    /**
     * Both fields come from setup. pageTitle is lateinit, so a tap before setup throws, even
     * though a null onTextClick on its own would just be skipped.
     */
    private lateinit var pageTitle: String

    override fun onInitView(view: View) {
        binding = VhRoboAdvisorTextRightBinding.bind(view)
        binding.text.throttleClick {
            // Passes the displayed text, not the bound item, so the value is whatever bindData
            // last wrote into the view.
            onTextClick?.invoke(binding.text.text.toString())
            TrackHelper.trackNativeAppClick(pageTitle, "点击用户问题", hashMapOf())
        }
    }

    fun setup(pageTitle: String, onTextClick: (String) -> Unit) {
        this.pageTitle = pageTitle
        this.onTextClick = onTextClick
    }

    override fun bindData(data: RoboAdvisorData) {
        // Non-String payloads leave the previous text in place.
        if (data.data is String) {
            binding.text.text = data.data as String
        }
        // The avatar model is fetched from UserModule on every bind, and iv_default_head is shown
        // while it loads.
        val userMod = UserModule.getModule()
        Glide.with(binding.avatar)
            .load(userMod.getUserId())
            .placeholder(R.mipmap.iv_default_head)
            .into(binding.avatar)
    }

    companion object : IViewHolder.Factory<RightTextViewHolder> {
        override fun create(parent: ViewGroup, initializer: ((RightTextViewHolder) -> Unit)?): RightTextViewHolder {
            val root = parent.inflateLayout(R.layout.vh_robo_advisor_text_right)
            val holder = RightTextViewHolder(root)
            initializer?.invoke(holder)
            holder.attachView(holder.view)
            return holder
        }
    }
}
