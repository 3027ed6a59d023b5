/*
 * Callbacks the comment presenter makes from dispatchEvent: user info to show, a finished follow
 * toggle, and a block that failed or succeeded.
 */
package com.brisazo.vision.vsnapp.live.room.comment

import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.param.RoomBlockParam
import com.belromex.mvpframework.view.BaseView

interface LiveRoomCommentView : BaseView {
    /**
     * 显示主播信息
     */
    fun showUserInfo(anchorInfo: AnchorInfo)

    fun onFollowSuccess(anchorInfo: AnchorInfo)

    /**
     * 禁言失败
     */
    fun onBlockFailed(message: String?)

    /**
     * 禁言成功
     */
    fun onBlockSuccess(param: RoomBlockParam)
}
