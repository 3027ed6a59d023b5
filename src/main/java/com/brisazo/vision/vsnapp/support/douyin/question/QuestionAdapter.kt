/*
 * A RecyclerView adapter that shows a list of questions, each with a title and a nested grid of
 * answer options. Every bind builds a fresh QuestionContentAdapter for the grid and passes the
 * holder in as its listener. A chosen option therefore travels from the inner adapter, through the
 * holder, to this adapter's listener, together with the question's sensor key.
 */
package com.brisazo.vision.vsnapp.support.douyin.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.QuestionContentData
import com.brisazo.data.QuestionData
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer

class QuestionAdapter : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {
    /**
     * Called with the question's sensor key and the chosen option.
     */
    var listener: ((String, QuestionContentData) -> Unit)? = null
    private var questions: List<QuestionData> = mutableListOf()

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bind(questions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        return QuestionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_question_layout, parent, false)
        )
    }

    /**
     * A null list becomes empty, and every row is redrawn.
     */
    fun setQuestions(list: List<QuestionData>?) {
        questions = list ?: mutableListOf()
        notifyDataSetChanged()
    }

    override fun getItemCount() = questions.size

    /**
     * Implementing the function type lets the holder itself act as the inner adapter's listener.
     * Because it is an inner class, it reads the outer listener at invoke time.
     */
    inner class QuestionViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer,
        (String, QuestionContentData) -> Unit {
        fun bind(data: QuestionData) {
            val contents = data.contents
            // A question with no contents hides its title and grid. Because views are recycled,
            // the branch below has to show them again.
            if (contents.isNullOrEmpty()) {
                containerView.findViewById<TextView>(R.id.tv_question_title).hide()
                containerView.findViewById<RecyclerView>(R.id.recycler_view).hide()
                return
            }

            containerView.findViewById<TextView>(R.id.tv_question_title).show()
            containerView.findViewById<RecyclerView>(R.id.recycler_view).show()
            containerView.findViewById<TextView>(R.id.tv_question_title).text = data.title
            // A null spanCount falls back to 2 columns.
            containerView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(containerView.context, data.spanCount ?: 2)
            // A new adapter is created on every bind, so its remembered selection starts empty
            // each time. Selected flags stored on the data items still show.
            val adapter = QuestionContentAdapter()
            adapter.listener = this
            containerView.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            adapter.setItems(contents, data.sensorKey)
        }

        override fun invoke(sensorKey: String, result: QuestionContentData) {
            listener?.invoke(sensorKey, result)
        }
    }
}
