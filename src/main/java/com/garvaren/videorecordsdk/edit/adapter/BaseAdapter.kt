/*
 * Base for list adapters that hold a replaceable item list and report one row when that list is
 * empty, so subclasses can show a placeholder row, whose nested holder fills in the placeholder's
 * description text.
 */
package com.garvaren.videorecordsdk.edit.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.videorecordsdk.R

import kotlinx.android.extensions.LayoutContainer

abstract class BaseAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var items: List<T> = ArrayList<T>()

    override fun getItemCount(): Int =
        if (items.size == 0) {
            1
        } else {
            items.size
        }


    class NotAnymoreViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun setDescription(content : String?) {
            containerView.findViewById<TextView>(R.id.tv_desc).text = content
        }

    }

}
