/*
 * A RecyclerView adapter that shows one question's options as radio-style rows. Tapping an option
 * that differs from the remembered one stores it and reports it with the sensor key. It then marks
 * each item's selected flag by key and redraws all rows. Each row's icon is read from those flags
 * on the data objects.
 */
package com.brisazo.vision.vsnapp.support.douyin.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.QuestionContentData
import com.brisazo.vision.ktx.setClickListener
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer

class QuestionContentAdapter : RecyclerView.Adapter<QuestionContentAdapter.QuestionViewHolder>() {
    private var items: List<QuestionContentData> = mutableListOf()
    /**
     * The selection is compared by key, so tapping the current choice again does nothing.
     */
    private var selected: QuestionContentData? = null
    private var sensorKey: String? = null
    var listener: ((String, QuestionContentData) -> Unit)? = null

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        // The click listener is set again on each bind and captures the position that was bound.
        holder.itemView.setClickListener {
            val currentPos = items[position]
            if (selected?.key == currentPos.key) {
                return@setClickListener
            }
            selected = currentPos
            // With a null sensorKey, the tap is stored as the selection but returns before
            // notifying, updating flags or redrawing.
            listener?.invoke(sensorKey ?: return@setClickListener, currentPos)
            // Every item whose key matches is marked selected, and all others are cleared.
            items.map {
                it.selected = it.key == currentPos.key
            }
            notifyDataSetChanged()
        }

        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        return QuestionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_question_content_layout, parent, false)
        )
    }

    /**
     * The remembered selection is not reset here.
     */
    fun setItems(data: List<QuestionContentData>, sensorKey: String?) {
        items = data
        this.sensorKey = sensorKey
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    inner class QuestionViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: QuestionContentData) {
            containerView.findViewById<TextView>(R.id.tv_question_content).text = item.key
            // A null selected flag counts as unselected.
            containerView.findViewById<ImageView>(R.id.iv_question_content)
                .setBackgroundResource(
                    if (item.selected == true) R.mipmap.icon_radio_selected else R.mipmap.icon_radio_normal
                )
        }
    }
}
