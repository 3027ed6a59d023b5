/*
 * Lists the callbacks through which callers update a video screen with comments: video header,
 * info, cover, detail and playback, comment pages with their empty, loading-more and failed
 * states, replies, live banners, recommended videos, albums, images, toasts, unlock and help
 * results. No member declared here has a body, so every implementation supplies all of them.
 */
package com.brisazo.vision.vsnapp.common.comment.video

import com.brisazo.data.UnlockUserData
import com.brisazo.data.album.VideoAlbumList
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.user.BaseNewComment
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.me.subMine.SubMineView

interface VideoCommentView : SubMineView {

    fun showVideoHeader(videoData: ShortVideoData?)

    /**
     * Redeclared without a body, so it is abstract here even if SubMineView supplies one; the same
     * holds for hideLoading.
     */
    override fun showEmpty()

    fun showVideoInfo(videoInfo: ShortVideo?)

    fun showBaseComment(baseComment: BaseNewComment)

    /**
     * Receives one page of comments; an empty page ends paging.
     */
    fun showCommentList(videoComments: List<NewComment>)

    fun showCommentEmpty()

    fun onLoadMoreFailed()

    fun showVideoLoadError()

    fun showToast(str: String)

    fun showToastRes(resId: Int)

    fun showCommentReply(videoComment: NewComment?)

    fun updateCommentState(comment: NewComment, follow: Boolean)

    fun showVideoData(data: ShortVideoData?)

    fun showLiveBanners(banners: List<NLiveBanner>)

    override fun hideLoading()

    fun showVideoList(recommendVideoList: List<ShortVideo>)

    fun showAlbumList(albumList: VideoAlbumList?)

    fun showVideoPlay(shortVideo: ShortVideo)

    /**
     * Takes ArrayList rather than List, so callers must pass that concrete type.
     */
    fun showImageList(urlList: ArrayList<String>)

    fun showMoreComments(items: List<NewComment>)

    fun showVideoDetail(data: ShortVideoData?)

    fun showVideoCover(shortVideo: ShortVideo?)

    fun showUnlockState(data: UnlockUserData?)

    /**
     * 评论列表加载下一页中
     */
    fun showLoadingMore()

    /**
     * 裂变助力失败
     */
    fun showHelpFailed()
}
