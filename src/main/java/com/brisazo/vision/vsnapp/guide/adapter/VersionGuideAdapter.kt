/*
 * Backs the guide pager with a fixed list of three drawables, one page per entry. getItemCount
 * follows the list size, and onBindViewHolder indexes the list by position, so positions 0 to 2
 * map to icon_guide_1 to icon_guide_3. Each holder inflates item_version_guide and shows its icon
 * in iv_version_guide.
 */
package com.brisazo.vision.vsnapp.guide.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer

class VersionGuideAdapter : RecyclerView.Adapter<VersionGuideAdapter.VersionGuideHolder>() {

    private var iconResIds = listOf(R.drawable.icon_guide_1, R.drawable.icon_guide_2, R.drawable.icon_guide_3)

    override fun onBindViewHolder(holder: VersionGuideHolder, position: Int) {
        holder.bindIcon(iconResIds[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VersionGuideHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_version_guide, parent, false)
    )

    override fun getItemCount() = iconResIds.size

    class VersionGuideHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun bindIcon(iconRes: Int) {
            // The view is looked up on each bind, so a recycled holder simply swaps in the
            // drawable for its new position.
            containerView.findViewById<ImageView>(R.id.iv_version_guide).setImageResource(iconRes)
        }
    }
}
