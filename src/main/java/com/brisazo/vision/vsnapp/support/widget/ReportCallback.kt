/*
 * Callbacks for a report's target, content and submit steps, where onReportSubmit does nothing by
 * default.
 */
package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.user.IReportData

interface ReportCallback {
    fun onReportTarget(target: String)
    fun onReportContent(content: String)
    fun onReportSubmit(data: IReportData) {}
}
