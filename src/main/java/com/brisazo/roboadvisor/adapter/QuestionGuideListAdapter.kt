/*
 * Lists guide questions by name and passes the tapped InitQuestion to itemClick. Each holder
 * remembers the question it last bound, so its single click listener always reports that row's
 * question.
 */
package com.brisazo.roboadvisor.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.QueryAnswerConfigData.InitQuestion
import com.brisazo.roboadvisor.databinding.ItemRoboAdvisorQuestionGuideTextBinding
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick

class QuestionGuideListAdapter : RecyclerView.Adapter<QuestionGuideListAdapter.QuestionGuideListViewHolder>() {
    private var questions: List<InitQuestion> = mutableListOf()

    var itemClick: ((data: InitQuestion) -> Unit)? = null

    inner class QuestionGuideListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemRoboAdvisorQuestionGuideTextBinding.bind(view)

        /**
         * Null until the first bind, and a tap before then does nothing.
         */
        private var question: InitQuestion? = null

        init {
            // The listener is set once per holder. itemClick is read at tap time, so assigning it
            // after the list is built still works.
            view.onClick { question?.let { itemClick?.invoke(it) } }
        }

        fun bind(data: InitQuestion) {
            question = data
            binding.textView.text = data.name
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QuestionGuideListViewHolder {
        val view = parent.inflateLayout(R.layout.item_robo_advisor_question_guide_text)
        return QuestionGuideListViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuestionGuideListViewHolder, position: Int) {
        // Indexes the list directly, so positions must stay within the list given to setQuestions.
        holder.bind(questions[position])
    }

    override fun getItemCount(): Int = questions.size

    fun setQuestions(list: List<InitQuestion>) {
        // The new list replaces the old one, and the full refresh rebinds every visible row.
        questions = list
        notifyDataSetChanged()
    }
}
