/*
 * Contract for a welfare list screen: it receives dynamics, either as a refresh or as an appended
 * page, and supplies its circle id and type.
 */
package com.brisazo.vision.vsnapp.circle.welfare

import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.WelfareType
import com.brisazo.vision.vsnapp.common.loadMore.LoadMoreView2

interface WelfareListView : LoadMoreView2 {
    fun showDynamics(refresh: Boolean, dynamics: List<CircleDynamic>?)
    fun getCircleId(): String?
    fun getWelfareType(): WelfareType?
}
