/*
 * This is the contract for the recommend page view: living, recommended and followed plan lists,
 * booking-state results and refresh completion, on top of page states.
 */
package com.brisazo.vision.vsnapp.live.hall.recommend

import com.brisazo.data.live.LivePlan
import com.brisazo.data.live.LiveProgram
import com.belromex.mvpframework.view.PageStateView

interface RecommendView : PageStateView {
    fun showLivingPlans(plans: ArrayList<Any>)

    fun showRecommendPlans(plans: List<LivePlan>?)

    fun showFollowedPlans(plans: ArrayList<Any>)

    fun updateProgramState(isSuccess: Boolean, item: Any, vsnRoomInfo: LiveProgram?)

    fun onRefreshComplete()
}
