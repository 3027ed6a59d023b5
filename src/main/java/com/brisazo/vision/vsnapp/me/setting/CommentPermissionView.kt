/*
 * View contract, with page states, through which a caller delivers the current CommentPermission
 * to show.
 */
package com.brisazo.vision.vsnapp.me.setting

import com.brisazo.data.CommentPermission
import com.belromex.mvpframework.view.PageStateView

interface CommentPermissionView : PageStateView {
    fun updateCommentPermission(commentPermission: CommentPermission)
}
