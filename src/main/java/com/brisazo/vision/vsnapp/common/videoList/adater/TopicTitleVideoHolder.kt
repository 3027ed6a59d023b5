/*
 * Binds a MainSelect to the row's level title view. It sets the title, using a fixed default
 * string when selectTitle is null. When the view is visible, it also switches the view to its
 * image icon and loads select.icon into it as a circle crop with a placeholder.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.MainSelect
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.in_level_title_layout.*

class TopicTitleVideoHolder(override val containerView: View)
    : RecyclerView.ViewHolder(containerView), LayoutContainer {
    fun bindSelect(select: MainSelect){
        level_title_view.setTitle(select.selectTitle ?: "相关视频")

        val img = select.icon
        level_title_view.run {
            // A hidden title view skips all icon setup, but the title text above is still set.
            if (isVisible()) {
                setShowLevelIcon(true)
                showIconImageView()
                hideIconView()
                // If the view has no iconImageView, no image is requested.
                iconImageView?.let {
                    GlideUtils.with(this)
                        .load(img)
                        .placeholder(R.drawable.ic_relationship)
                        .asDrawable()
                        .apply { circleCrop() }
                        .into(it)
                }
            }
        }
    }
}
