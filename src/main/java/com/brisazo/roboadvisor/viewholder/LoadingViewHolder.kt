/*
 * Shows the placeholder answer while a reply is loading. Its loading image animates only while the
 * holder is attached, and bindData ignores its argument apart from loading the shared avatar.
 */
package com.brisazo.roboadvisor.viewholder

import android.graphics.drawable.Animatable
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.RoboAdvisorFragment
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorLoadingBinding
import com.brisazo.vision.ktx.inflateLayout
import com.belromex.viewholder.IViewHolder

// 加载过程回答
class LoadingViewHolder(view: View) : BaseViewHolder2<RoboAdvisorData>(view) {
    private lateinit var binding: VhRoboAdvisorLoadingBinding

    companion object : IViewHolder.Factory<LoadingViewHolder> {
        override fun create(
            parent: ViewGroup,
            l: ((LoadingViewHolder) -> Unit)?
        ): LoadingViewHolder {
            val view = parent.inflateLayout(R.layout.vh_robo_advisor_loading)
            val vh = LoadingViewHolder(view)
            l?.invoke(vh)
            vh.attachView(vh.view)
            return vh
        }
    }

    /**
     * Starts the animation only when the image's drawable is Animatable; otherwise attaching
     * changes nothing, and onDetached stops it again.
     */
    override fun onAttached() {
        super.onAttached()
        (binding.ivLoading.drawable as? Animatable)?.start()
    }

    override fun onDetached() {
        super.onDetached()
        (binding.ivLoading.drawable as? Animatable)?.stop()
    }

    override fun onInitView(view: View) {
        binding = VhRoboAdvisorLoadingBinding.bind(view)
    }

    /**
     * Loads the avatar URL held on RoboAdvisorFragment's companion, with the bundled mipmap shown
     * while Glide loads it.
     */
    override fun bindData(data: RoboAdvisorData) {
        Glide.with(binding.ivAvatar)
            .load(RoboAdvisorFragment.avatarUrl)
            .placeholder(R.mipmap.iv_robo_advisor_avatar)
            .into(binding.ivAvatar)
    }
}
