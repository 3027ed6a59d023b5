/*
 * Loads the anchor's related items through RelatedVideoModel and publishes them to the view. For
 * the first page only, it also posts the first sufficiently long title on the default EventBus as
 * a TextEvent.
 */
package com.brisazo.vision.vsnapp.anchor.all

import com.brisazo.data.IVideoItem
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.Article
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.UnwrapSingleObserver
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.feed2.RelatedVideoModel
import com.brisazo.vision.vsnapp.common.videoList.presenter.BaseVideoPresenter
import com.brisazo.vision.vsnapp.eventbus.TextEvent
import org.greenrobot.eventbus.EventBus

class AnchorAllPresenter(anchorAllView: AnchorAllView, private val anchorId: String?) : BaseVideoPresenter<AnchorAllView, RelatedVideoModel>(anchorAllView, RelatedVideoModel()) {

    /**
     * Earlier loads are cleared before subscribing, and the new observer is registered with
     * addDisposable, so the next call to loadData cancels this one. A null anchor id is requested
     * as an empty string.
     */
    override fun loadData(position: Int, reload: Boolean) {
        clearDisposables()
        getModel().loadRelatedVideos(anchorId ?: "")
                .subscribe(object : UnwrapSingleObserver<VideoData<IVideoItem>>() {
                    override fun onValue(value: VideoData<IVideoItem>?) {
                        publishVideos(value, position)
                        postTitleEvent(position, value)
                    }

                    // On failure the loading indicator is hidden and pull-to-refresh is turned
                    // on so the list can be loaded again.
                    override fun onFailure(code: Int, message: String?) {
                        view.hideLoading()
                        view.setRefreshEnabled(true);
                    }
                }.apply {
                    addDisposable(this)
                })
    }

    /**
     * Checks items in list order and returns the first match; an Article or ShortVideo title, or a
     * NewComment content text, counts only when it is longer than five characters. For example,
     * with [Article 'Hello', ShortVideo 'Morning run'] the five-letter 'Hello' is skipped and
     * 'Morning run' is returned. Any position other than 1, or an empty or null list, gives null.
     */
    private fun findTitle(position: Int, value: VideoData<IVideoItem>?): String? {//找第一条>5个字的标题
        if (position != 1) return null
        val list = value?.list
        if (list.isNullOrEmpty())
            return null
        list.forEach {
            if (it is Article && (it.title?.length ?: 0) > 5) {
                return it.title
            }
            if (it is NewComment && (it.content?.text?.length ?: 0) > 5) {
                return it.content?.text
            }
            if (it is ShortVideo && (it.title?.length ?: 0) > 5) {
                return it.title
            }
        }
        return null
    }

    private fun postTitleEvent(position: Int, value: VideoData<IVideoItem>?) {
        val title = findTitle(position, value)
        if (title != null) {
            EventBus.getDefault().post(TextEvent(title!!))
        }
    }
}
