/*
 * Holds three nullable lists of LivePlan, each null until assigned.
 */
package com.brisazo.data.live

class LiveProgramData{

    var finished: List<LivePlan>? = null
    var isLiving: List<LivePlan>? = null
    var unLiving:List<LivePlan>? = null
}
