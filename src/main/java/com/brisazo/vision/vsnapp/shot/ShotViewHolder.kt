/*
 * Fills one row with an activity's cover, title and description, and forwards clicks on the row
 * and on its participate container to the adapter's listener.
 */
package com.brisazo.vision.vsnapp.shot

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brisazo.data.Activity
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_shot_topic.*
import java.lang.ref.WeakReference

class ShotViewHolder(override val containerView: View, adapter: ShotAdapter) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**
     * Held weakly so the holder does not keep the adapter alive; once the adapter is collected,
     * adapter returns null and clicks do nothing.
     */
    private val adapterRef = WeakReference(adapter)

    private fun bindActivity(activity: Activity) {
        loadCover(activity.activityCover)
        tv_title.text = activity.activityName
        tv_desc.text = activity.activityDescription
    }

    /**
     * With a null url any pending load is cleared and the placeholder is shown.
     */
    private fun loadCover(url: String?) {
        if (url != null) {
            GlideUtils.with(iv_cover)
                .load(url)
                .placeholder(R.drawable.picture_square_placeholder)
                .centerCrop()
                .into(iv_cover)
        } else {
            // A recycled row may still have a load running for its previous item, which could
            // otherwise replace the placeholder later.
            Glide.with(iv_cover).clear(iv_cover)
            iv_cover.setImageResource(R.drawable.picture_square_placeholder)
        }
    }

    fun bind(item: Activity, position: Int) {
        bindActivity(item)

        // Listeners are set again on every bind so they capture the current item, and the adapter
        // and its listener are looked up only when clicked.
        itemView.setOnClickListener {
            adapter?.listener?.onItemClick(item)
        }

        take_video_container.setOnClickListener {
            adapter?.listener?.onParticipate(item)
        }
    }

    val adapter: ShotAdapter?
        get() = adapterRef.get()

}
