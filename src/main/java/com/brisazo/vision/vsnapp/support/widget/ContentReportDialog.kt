package com.brisazo.vision.vsnapp.support.widget

import android.app.Activity
import com.brisazo.vision.sensorsdata.TrackHelper

/**
 * The report sheet for a piece of content: the reasons of [ReportDialog]; the tapped option is
 * tracked on the page that opened it.
 */
class ContentReportDialog(private val activity: Activity) {

    fun showReport(pageName: String, data: ContentReportData) {
        if (activity.isFinishing) {
            return
        }
        ReportDialog(activity).apply {
            setReportData(data)
            setListener { option ->
                TrackHelper.trackNativeAppClick(pageName, option, mapOf("contenttype" to data.contentType.desc))
            }
        }.show()
    }
}
