/*
 * Shows the welcome layout as a chat row; the row's RoboAdvisorData is never read, because
 * bindData keeps its empty default.
 */
package com.brisazo.roboadvisor.viewholder

import android.view.View
import android.view.ViewGroup
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorWelcomeBinding
import com.brisazo.vision.ktx.inflateLayout
import com.belromex.viewholder.IViewHolder

// 欢迎语: the layout's own text, whatever the row carries
class RoboAdvisorWelcomeViewHolder(view: View) : BaseViewHolder2<RoboAdvisorData>(view) {

    companion object : IViewHolder.Factory<RoboAdvisorWelcomeViewHolder> {
        override fun create(
            parent: ViewGroup,
            l: ((RoboAdvisorWelcomeViewHolder) -> Unit)?
        ): RoboAdvisorWelcomeViewHolder {
            val vh = RoboAdvisorWelcomeViewHolder(parent.inflateLayout(R.layout.vh_robo_advisor_welcome))
            // The caller's callback sees the holder before attachView runs on its item view.
            l?.invoke(vh)
            vh.attachView(vh.view)
            return vh
        }
    }

    override fun onInitView(view: View) {
        // The binding is not kept, so nothing on the layout changes after inflation.
        VhRoboAdvisorWelcomeBinding.bind(view)
    }
}
