/*
 * Rating editor callbacks: the existing rating (nullable) with quick tags, then send success or an
 * error message.
 */
package com.brisazo.vision.vsnapp.appraise

import com.brisazo.data.AppraiseData
import com.brisazo.data.appraise.RatingTag
import com.belromex.mvpframework.view.PageStateView

interface PublishAppraiseView : PageStateView {
    fun showTags(data: AppraiseData?, tags: List<RatingTag>)

    fun showSendSuccess(data: AppraiseData?)
    fun showSendError(message: String)
}
