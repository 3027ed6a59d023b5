/*
 * A single callback that shows a circle's followers as a list of members.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import com.brisazo.data.circle.CircleMember
import com.belromex.mvpframework.view.PageStateView

interface CircleFollowersView : PageStateView {
    fun showMembers(members: MutableList<CircleMember>)
}
