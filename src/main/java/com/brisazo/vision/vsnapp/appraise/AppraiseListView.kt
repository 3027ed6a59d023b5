/*
 * View callbacks for an appraise list page: the list, a nullable single appraise, and load-more
 * failure.
 */
package com.brisazo.vision.vsnapp.appraise

import com.brisazo.data.Appraise
import com.brisazo.data.AppraiseData
import com.belromex.mvpframework.view.PageStateView

interface AppraiseListView : PageStateView {
    fun showAppraiseList(dataList: List<AppraiseData>)

    fun showAppraise(appraise: Appraise?)

    fun showLoadMoreError()
}
