/*
 * Declares what a short-video screen's view must accept from its presenter: error toasts,
 * room-author and author-list data with an optional position, share data with QR and download
 * URLs, refresh enabling, the loading indicator and video data.
 */
package com.brisazo.vision.vsnapp.common.callback

import com.brisazo.data.IVideoItem
import com.brisazo.data.main.AuthorList
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.belromex.mvpframework.view.BaseView

interface ShortVideoBaseView : BaseView {

    /**
     * msg defaults to null, so callers can raise an error without text.
     */
    fun showErrorToast(msg: String? = null)

    fun showRoomAuthor(
        anchor: RoomAuthor?,
        position: Int?,
    )

    fun showAuthors(
        data: AuthorList?,
        position: Int?,
    )

    fun showVideoShare(
        video: ShortVideo?,
        qrUrl: String?,
        downloadUrl: String?
    )

    fun setRefreshEnabled(enable: Boolean)

    fun showLoading()

    fun hideLoading()

    fun showVideoData(data: VideoData<IVideoItem>?)

}
