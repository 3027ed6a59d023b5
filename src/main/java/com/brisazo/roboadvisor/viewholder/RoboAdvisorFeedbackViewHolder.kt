package com.brisazo.roboadvisor.viewholder

import android.view.View
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.AnswerTextData
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.setVisible

/**
 * Base for answer rows that carry like and unlike buttons; subclasses must call super.onInitView
 * and super.bindData so these views are found and kept in sync.
 */
abstract class RoboAdvisorFeedbackViewHolder(
    itemView: View
) : BaseViewHolder2<RoboAdvisorData>(itemView) {
    private val rootView = itemView
    private var likeView: View? = null
    private var unLikeView: View? = null
    private var feedbackView: View? = null

    private var feedbackListener: ((Boolean, Long?) -> Unit)? = null

    private fun bindViews(view: View) {
        // Each view stays null if the layout lacks that id, and every later use is null-safe.
        likeView = view.findViewById(R.id.v_like)
        unLikeView = view.findViewById(R.id.v_un_like)
        feedbackView = view.findViewById(R.id.in_feedback)

        likeView?.onClick { notifyFeedback(true) }
        unLikeView?.onClick { notifyFeedback(false) }
    }

    private fun notifyFeedback(isPositive: Boolean) {
        feedbackListener?.invoke(isPositive, getData()?.questID)
        feedbackView?.hide()
        // The flag is stored on the item, not the holder, so a recycled view does not show
        // feedback again for an answered item.
        getData()?.hasClickFeedback = true
    }

    override fun onInitView(view: View) {
        bindViews(view)
    }

    override fun bindData(data: RoboAdvisorData) {
        // Feedback is shown until clicked, unless the answer asks to hide it
        feedbackView?.setVisible(data.run {
            // If data.data is not AnswerTextData, disAppear reads as null and feedback stays
            // visible.
            if (hasClickFeedback) false else (data.data as? AnswerTextData)?.disAppear != true
        })
    }

    fun setOnFeedbackClick(listener: ((Boolean, Long?) -> Unit)?) {
        feedbackListener = listener
    }
}
