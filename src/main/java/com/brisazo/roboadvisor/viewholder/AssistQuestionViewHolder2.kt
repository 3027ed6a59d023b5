/*
 * Shows the assist questions of one AssistBackQues item as a vertical list and passes the tapped
 * text to a callback set by the caller. The factory inflates the layout, runs the optional
 * listener, and then calls attachView. onInitView creates the adapter and routes its clicks
 * through itemClick with suffix added. bindData gives the adapter the item's contents.
 */
package com.brisazo.roboadvisor.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.adapter.SimpleTextAdapter
import com.brisazo.roboadvisor.data.QueryAnswerConfigData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorAssistQuestionListBinding
import com.brisazo.vision.ktx.inflateLayout
import com.belromex.viewholder.IViewHolder

class AssistQuestionViewHolder2(view: View) : BaseViewHolder2<QueryAnswerConfigData.AssistBackQues>(view) {

    companion object : IViewHolder.Factory<AssistQuestionViewHolder2> {
        /**
         * The listener runs before attachView, so a caller can set the click callback and suffix
         * on the new holder first.
         */
        override fun create(parent: ViewGroup, listener: ((AssistQuestionViewHolder2) -> Unit)?): AssistQuestionViewHolder2 {
            val view = parent.inflateLayout(R.layout.vh_robo_advisor_assist_question_list)
            return AssistQuestionViewHolder2(view).apply {
                listener?.invoke(this)
                attachView(this.view)
            }
        }
    }

    private var itemClick: ((text: String) -> Unit)? = null
    // Appended to the clicked text before it is passed on
    var suffix: String? = null
    private var adapter: SimpleTextAdapter? = null
    private lateinit var binding: VhRoboAdvisorAssistQuestionListBinding

    override fun onInitView(view: View) {
        binding = VhRoboAdvisorAssistQuestionListBinding.bind(view)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = SimpleTextAdapter()
        // itemClick and suffix are read when the click happens, so values set after init still
        // apply; a null suffix adds nothing, e.g. "A" with suffix "?" becomes "A?".
        adapter?.itemClickListener = {
            itemClick?.invoke(it + (suffix ?: ""))
        }
        binding.recyclerView.adapter = adapter
    }

    fun setItemClick(pageTitle: String, itemClick: (text: String) -> Unit) {
        this.itemClick = itemClick
    }

    override fun bindData(data: QueryAnswerConfigData.AssistBackQues) {
        // A null contents list is replaced by an empty list, so the adapter always gets a list.
        val list = data.contents ?: emptyList()
        adapter?.setData(list)
    }
}
