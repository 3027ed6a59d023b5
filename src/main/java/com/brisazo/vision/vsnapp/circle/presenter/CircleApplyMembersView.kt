/*
 * Callbacks that show a circle's pending join applicants as a list and replace one applicant's
 * entry at a given position, where the replacement may be null.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import com.brisazo.data.circle.ApplyMember
import com.belromex.mvpframework.view.PageStateView

interface CircleApplyMembersView : PageStateView {
    fun showApplyMembers(members: MutableList<ApplyMember>)
    fun updateApplyMember(position: Int, applyMember: ApplyMember?)
}
