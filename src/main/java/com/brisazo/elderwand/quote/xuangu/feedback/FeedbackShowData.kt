/*
 * Persisted show record with a daily count, a time, and nested per-page and null-type entries.
 */
package com.brisazo.elderwand.quote.xuangu.feedback

internal class FeedbackShowData(

    var count: Int,
    var lastTime: Long,

    var globalData: FeedbackShowData? = null,

    var typeData: MutableMap<Int, FeedbackShowData>? = null

)
