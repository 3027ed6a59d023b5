package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.user.IReportData
import com.brisazo.vision.vsnapp.common.data.ContentType
import org.joda.time.DateTime

/**
 * A piece of content (article, video or point) as the report dialog sends it: the type's value is
 * the report type, the content id the report id.
 */
class ContentReportData(
    val contentType: ContentType,
    val id: String,
    val publishTime: DateTime?
) : IReportData {

    override val reportType: String
        get() = contentType.value

    override val reportId: String
        get() = id
}
