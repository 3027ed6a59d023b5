/*
 * Fills one list row from a FansPoint record: the title from the source type, a signed amount
 * colored by update type, and the creation date formatted as year-month-day.
 */
package com.brisazo.vision.vsnapp.common.fansClub.fansPoint

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.FansPoint
import com.brisazo.data.PointUpdateType
import com.brisazo.vision.vsnapp.R

import kotlinx.android.extensions.LayoutContainer

class FansPointDetail(override val containerView: View)
    : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bindPoint(fansPoint: FansPoint?) {
        // A null record returns early and leaves the recycled row showing its old contents.
        fansPoint ?: return

        containerView.findViewById<TextView>(R.id.tv_title).text = fansPoint.sourceType

        // For example, if INCREASE's symbol were "+" and the update were 5, the pair is ("+5",
        // increase color); a null type yields ("", -1), which clears the text and skips
        // setTextColor.
        val point = fansPoint.type?.run {
            val pointText = "$symbol${fansPoint.fansPointUpdate}"
            val colorId = when (this) {
                PointUpdateType.INCREASE -> R.color.fans_point_increase
                PointUpdateType.DECREASE -> R.color.fans_point_decrease
                else -> -1
            }
            pointText to colorId
        } ?: "" to -1
        val resources = containerView.context.resources
        containerView.findViewById<TextView>(R.id.tv_point_detail).text = point.first
        // -1 means no color resource for this update type
        if (point.second != -1) {
            containerView.findViewById<TextView>(R.id.tv_point_detail)
                    .setTextColor(resources.getColor(point.second))
        }
        containerView.findViewById<TextView>(R.id.tv_date_time).text = fansPoint.createDateTime.toString("yyyy-MM-dd")
    }
}
