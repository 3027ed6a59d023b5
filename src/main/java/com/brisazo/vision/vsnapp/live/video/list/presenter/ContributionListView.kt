/*
 * View contract for contribution lists: the ranked entries plus one nullable userboard entry,
 * added to the page states.
 */
package com.brisazo.vision.vsnapp.live.video.list.presenter

import com.brisazo.data.live.LiveUserRankList
import com.belromex.mvpframework.view.PageStateView
import java.util.ArrayList

interface ContributionListView : PageStateView {
    fun showUserRank(rank: LiveUserRankList?)
    fun showList(data: ArrayList<LiveUserRankList>)
}
