/*
 * Callbacks that the fans-point presenter drives: the club summary and each loaded page of fan
 * points, either of which may be null.
 */
package com.brisazo.vision.vsnapp.common.fansClub.fansPoint

import com.brisazo.data.FansClubDetail
import com.brisazo.data.FansPoint
import com.brisazo.vision.vsnapp.common.loadMore.LoadMoreView2

interface FansPointView : LoadMoreView2 {

    fun showFansClubDetail(data: FansClubDetail?)

    fun showFansPoints(refresh: Boolean, points: List<FansPoint>?)

}
