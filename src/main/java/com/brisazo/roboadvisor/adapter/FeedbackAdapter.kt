/*
 * Shows feedback labels as a single-choice list where at most one entry is drawn as selected. A
 * tap on an unselected entry selects it, clears the other entries, redraws the whole list and then
 * reports the entry's name through itemClick. The isSelected flag lives on the shared FeedbackData
 * objects, so bind reads the state the click handler wrote.
 */
package com.brisazo.roboadvisor.adapter

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.FeedbackData
import com.brisazo.roboadvisor.databinding.ItemRoboAdvisorFeedbackTextBinding
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick

class FeedbackAdapter : RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder>() {
    private var feedbackList: List<FeedbackData> = emptyList()

    var itemClick: ((btnText: String) -> Unit)? = null

    inner class FeedbackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemRoboAdvisorFeedbackTextBinding.bind(view)
        /**
         * This is the item last passed to bind. The click handler set up once in init reads it, so
         * a recycled holder always acts on its current row.
         */
        private var data: FeedbackData? = null

        init {
            view.onClick {
                // A tap on the entry that is already selected does nothing, so itemClick fires
                // only when the choice changes.
                if (data?.isSelected == true) return@onClick

                data?.isSelected = true
                // Selection is matched by name. With [A, B] and B selected, tapping A leaves A
                // selected and B cleared, then itemClick("A") runs. Two entries sharing a name
                // would both end up selected.
                feedbackList.forEach { it.isSelected = it.name == data?.name }
                // A full refresh is needed because the previously selected row, which may be
                // anywhere in the list, must also redraw as unselected.
                notifyDataSetChanged()

                data?.name?.let { itemClick?.invoke(it) }
            }
        }

        fun bind(data: FeedbackData) {
            this.data = data
            binding.tvContent.text = data.name
            // Both branches set the background and the text colour, so a recycled row never keeps
            // the other state's styling.
            if (data.isSelected) {
                binding.tvContent.setBackgroundResource(R.drawable.bg_robo_feedback_select)
                binding.tvContent.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.label_select_color
                    )
                )
            } else {
                binding.tvContent.setBackgroundResource(R.drawable.bg_robo_feedback_unselect)
                binding.tvContent.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.label_unselect_color
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackViewHolder {
        val view = parent.inflateLayout(R.layout.item_robo_advisor_feedback_text)
        return FeedbackViewHolder(view)
    }

    override fun onBindViewHolder(holder: FeedbackViewHolder, position: Int) {
        holder.bind(feedbackList[position])
    }

    override fun getItemCount(): Int = feedbackList.size

    /**
     * The list is used as given, and its items' isSelected flags decide which row starts out
     * selected.
     */
    fun setFeedbackList(list: List<FeedbackData>) {
        feedbackList = list
        notifyDataSetChanged()
    }
}
