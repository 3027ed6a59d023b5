/*
 * Declares what the detail screen must offer: page state and visible range from its parent
 * interfaces, plus showAnswer, which may receive null.
 */
package com.brisazo.roboadvisor.industry

import com.brisazo.roboadvisor.VisibleRangeView
import com.brisazo.roboadvisor.data.AnswerData
import com.belromex.mvpframework.view.PageStateView

interface IndustryAnalysisDetailView : PageStateView, VisibleRangeView {

    fun showAnswer(data: AnswerData?)
}
