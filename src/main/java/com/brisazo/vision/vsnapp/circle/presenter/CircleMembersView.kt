/*
 * Callbacks that receive results from CircleMembersPresenter, covering a first page, appended
 * pages, load-more failure, follow changes located by position, and kick success or failure.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import com.brisazo.data.circle.CircleMember
import com.belromex.mvpframework.view.PageStateView

interface CircleMembersView : PageStateView {
    fun showMembers(members: MutableList<CircleMember>)
    /**
     * position is -1 when the presenter received no valid index.
     */
    fun onHandleFollowSuccess(position: Int)
    fun appendMembers(members: MutableList<CircleMember>)
    fun onLoadMoreFailed()
    fun onFollowSuccess(member: CircleMember, position : Int)
    fun onKickSuccess(member: CircleMember, position: Int)
    fun onKickFail()
}
