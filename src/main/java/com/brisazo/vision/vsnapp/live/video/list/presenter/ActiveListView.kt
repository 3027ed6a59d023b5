/*
 * View contract for the active-fans list: the page states of PageStateView plus showList.
 */
package com.brisazo.vision.vsnapp.live.video.list.presenter

import com.brisazo.data.live.LiveUserRankList
import com.belromex.mvpframework.view.PageStateView
import java.util.ArrayList

interface ActiveListView : PageStateView {
    fun showList(data: ArrayList<LiveUserRankList>)
}
