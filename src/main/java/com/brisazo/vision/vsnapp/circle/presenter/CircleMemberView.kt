/*
 * A single callback that shows one circle member, which may be null.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import com.brisazo.data.circle.CircleMember
import com.belromex.mvpframework.view.PageStateView

interface CircleMemberView : PageStateView {
    fun showMember(member: CircleMember?)
}
