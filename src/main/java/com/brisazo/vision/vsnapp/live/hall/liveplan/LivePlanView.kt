/*
 * Callbacks through which the presenter delivers loaded plan groups and order toggle outcomes.
 */
package com.brisazo.vision.vsnapp.live.hall.liveplan

import com.brisazo.data.live.LivePlan
import com.brisazo.data.live.LiveProgram
import com.brisazo.data.live.LiveProgramData
import com.belromex.mvpframework.view.PageStateView

interface LivePlanView : PageStateView {
    fun onPlansLoaded(list: LiveProgramData)
    /**
     * success is the requested order flag; program may be null.
     */
    fun onOrderResult(success: Boolean, livePlan: LivePlan, program: LiveProgram?)
}
