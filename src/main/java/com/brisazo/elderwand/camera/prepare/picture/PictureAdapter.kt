/*
 * Shows up to 11 picture items in a grid, loaded with Glide, plus a trailing add tile while fewer
 * than 11 are present. getItemViewType and getItemCount both use the 11-item limit, so position
 * items.size becomes the add tile (type 1) and earlier positions are pictures (type 0). Picture
 * taps go to itemClick and add-tile taps go to addCallback, each after logging an analytics event.
 */
package com.brisazo.elderwand.camera.prepare.picture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.support.utils.DisplayUtils

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

class PictureAdapter(
    private val activity: FragmentActivity,
    private var items: List<Any>,
    private val addCallback: () -> Unit,
    private val itemClick: (Any, Int) -> Unit
) : RecyclerView.Adapter<PictureAdapter.ViewHolder>() {
    /**
     * With 4 items this returns 7, and with 11 items it returns 0.
     */
    fun getRemainingSlots(): Int = 11 - items.size

    fun getItems(): List<Any> = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = when (viewType) {
            0 -> R.layout.item_camera_picture_prepare
            1 -> R.layout.item_camera_picture_prepare_add
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // Four columns separated by five 7dp gaps
        val imageLength = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dp2px(activity, 7) * 5) / 4
        val iv: View = when (viewType) {
            0 -> view.findViewById<ImageView>(R.id.iv_picture)
            1 -> view.findViewById<ConstraintLayout>(R.id.cl_add_picture)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
        iv.clipToOutline = true
        // Only the height is set here, to the column width; for example, a 1080px screen with 7dp
        // = 21px gives (1080 - 105) / 4 = 243px.
        iv.layoutParams.height = imageLength
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val viewType = getItemViewType(position)) {
            0 -> {
                val item = items[position]
                val view = holder.view
                Glide.with(view).load(item).into(view.findViewById<ImageView>(R.id.iv_picture))
                view.findViewById<ImageView>(R.id.iv_picture).setOnClickListener {
                    // The reported index is 1-based, so the first picture logs "1".
                    reportEvent(
                        "预览图片",
                        map = hashMapOf("index" to (position + 1).toString())
                    )
                    itemClick(item, position)
                }
            }
            1 -> holder.view.setOnClickListener {
                reportEvent("添加图片")
                addCallback()
            }
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    /**
     * With 3 items, position 3 is the add tile; with 11 or more items, no position gets type 1.
     */
    override fun getItemViewType(position: Int): Int =
        if (items.size < 11 && position >= items.size) 1 else 0

    /**
     * One extra slot holds the add tile until the list reaches 11; past 11 items, only the first
     * 11 are shown.
     */
    override fun getItemCount(): Int = if (items.size < 11) items.size + 1 else 11

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    fun setItems(items: List<Any>) {
        this.items = items
    }

    private fun reportEvent(
        eventName: String,
        map: HashMap<String, String> = hashMapOf()
    ) {
        // Every event shares the add action's category string, and eventName tells preview from
        // add.
        AnalyticsTracker.track("添加图片", eventName, map)
    }
}
