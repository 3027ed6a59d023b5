/*
 * Callbacks from the chat report popup for report, copy and delete actions.
 */
package com.brisazo.vision.vsnapp.support.popwindow

import com.brisazo.data.user.IReportData

interface ReportActionListener {
    fun onReport(data: IReportData);
    fun onCopy(data: Any, copy: String);
    fun onDelete(data: Any);
}
