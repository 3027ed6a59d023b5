/*
 * Binds one attention label row. It shows the tag name and a follow icon whose image and selected
 * state come from the stored label, and it passes icon and row clicks to the adapter's listener.
 * Call bind before refreshFollowState, which does nothing until a label is stored.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.AttentionLabel
import com.brisazo.vision.vsnapp.R

class AttenLabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {


    private val titleView = itemView.findViewById<TextView>(R.id.tvAttentionLabel)
    private val followIcon = itemView.findViewById<ImageView>(R.id.btLabelFollow)

    /**
     * Kept so refreshFollowState can redraw the icon later without a full rebind.
     */
    private var labelView: AttentionLabel? = null

    fun refreshFollowState() {
        labelView?.let {
            // A null isFollowed counts as not followed, the same as false.
            val imageRes =
                if (it.isFollowed == true) R.drawable.icon_followed else R.drawable.icon_following
            followIcon.setImageResource(imageRes)
            followIcon.isSelected = it.isFollowed == true
        }
    }

    fun bind(label:AttentionLabel,
             listener: AttentionLabelAdapter.OnLabelActionListener?){

        labelView = label
        titleView.text = label.tag?.name
        refreshFollowState()

        listener?.let { callback ->
            followIcon.setOnClickListener {
                callback.onFollowClick(label, adapterPosition)
            }

            itemView.setOnClickListener {
                callback.onLabelClick(label)
            }
        }
    }
}
