/*
 * Declares one callback that receives a selected AnswerFundSpecial.FundSpecialData and another for
 * dismissal.
 */
package com.brisazo.roboadvisor.widget.chart

import com.brisazo.roboadvisor.data.AnswerFundSpecial

interface FundSpecialListener {
    fun onFundSpecialSelected(fundSpecial: AnswerFundSpecial.FundSpecialData)
    fun onDismissed()
}
