/*
 * Screen contract driven by RoboAdvisorPresenter. Each method is the target of one event key in
 * dispatchEvent, and every data parameter may be null.
 */
package com.brisazo.roboadvisor

import com.brisazo.roboadvisor.data.AnswerData
import com.brisazo.roboadvisor.data.GuideConfig
import com.brisazo.roboadvisor.data.QueryAnswerConfigData

public interface RoboAdvisorView: com.belromex.mvpframework.view.PageStateView {
    fun showGuideConfig(data: GuideConfig?)

    fun hideWaitingAnswer()
    fun showWaitingAnswer()
    fun showFeedbackConfig(data: QueryAnswerConfigData?)
    fun showInitQuestionConfig(data: QueryAnswerConfigData?)
    fun showQueryAnswerConfig(data: QueryAnswerConfigData?, initQuestion: QueryAnswerConfigData.InitQuestion?)
    fun showChatAnswer(data: AnswerData?, question: String?)
    fun showChatError(msg: String?)
}
