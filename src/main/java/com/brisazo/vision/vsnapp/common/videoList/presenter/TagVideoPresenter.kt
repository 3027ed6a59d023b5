/*
 * Loads one page of videos for a tag and publishes them. loadData needs a tag string and asks the
 * model only for that tag and the page. The response's list and traceId are wrapped in a VideoData
 * for publishVideos. Without a tag it logs and returns, and a failure hides loading and turns
 * refresh off.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import com.google.common.base.Optional
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.feed2.TagVideoModel
import com.brisazo.vision.vsnapp.common.callback.ShortVideoSearchView
import com.belromex.logutil.LogUtil

/**
 * 标签种类视频
 */
class TagVideoPresenter(view: ShortVideoSearchView, private val tag: String?)
    : BaseVideoPresenter<ShortVideoSearchView, TagVideoModel>(view, TagVideoModel()) {

    override fun loadData(page: Int, isRefresh: Boolean) {
        val tag = this.tag
        // A null tag makes no request and leaves the view untouched, including any loading
        // indicator.
        if (tag == null) {
            LogUtil.log("VideoFragmentPresenter load data but categoryId is null!")
            return
        }

        clearDisposables()

        // No page size is sent; the model decides how many items a page holds.
        val single = getModel().loadTagVideos(tag, page)
        val observer = object : ResultSingleObserver<ShortVideoData>() {
            override fun onFailure(code: Int, message: String?) {
                view.hideLoading()
                view.setRefreshEnabled(false)
            }

            override fun onData(value: Optional<ShortVideoData>) {
                val data = value.orNull()
                // A missing response is still published, as VideoData(null, null).
                publishVideos(VideoData(data?.list, data?.traceId), page)
            }
        }
        single.subscribe(observer)
        addDisposable(observer)

    }
}
