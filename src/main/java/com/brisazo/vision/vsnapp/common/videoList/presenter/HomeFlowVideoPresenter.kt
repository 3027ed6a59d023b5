/*
 * Fetches a page of home videos together with channel banners and shows both on the view in one
 * call. fetchPage zips loadVideos and loadBanners through ZipResults and posts the pair under
 * liveDataKey2, which dispatchEvent turns into showShortVideos. It then reports the item count to
 * onLoadComplete. Request options are read from the view at call time: the current page as offset,
 * isRefreshing as the banner switch, and hasMore as the ad-cache flag. hasMore is reset on the
 * start page and set again by isEmptyResult.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.common.feed2.HomeFlowVideoModel
import com.brisazo.vision.vsnapp.common.callback.ShortVideoListView
import com.brisazo.vision.vsnapp.support.combine.Combine2
import io.reactivex.Single
import io.reactivex.functions.BiFunction

class HomeFlowVideoPresenter(view: ShortVideoListView) : BaseFlowVideoPresenter2<ShortVideoListView>(view) {


    private val repository = HomeFlowVideoModel()

    private val liveDataKey2 = "liveDataVideoWithAd"

    var hasMore = false
        private set

    override fun fetchPage(page: Int, isRefresh: Boolean) {
        if (isRefresh)
            view.showLoading()
        // Starting over clears hasMore, so the value from the previous list does not carry into
        // the new first page.
        if (page == getStartPage()) {
            hasMore = false
        }

        val banners = loadBanners(page)
        // Single.zip emits only after both sources succeed and errors if either errors, so a
        // failed banner request also sends the page to onFailure.
        val single = Single.zip(
                loadVideos(page),
                banners,
                ZipResults
        )

        val observer = object : WrapSingleObserver<Combine2<ShortVideoData, List<NLiveBanner>>>() {
            override fun onFailure(code: Int, message: String?) {
                onError(page, code, message)
            }

            override fun onValue(value: Optional<Combine2<ShortVideoData, List<NLiveBanner>>>) {
                val combine2 = value.orNull()
                // success comes from the video result alone (see ZipResults); a failed video
                // response is reported with the fixed code -1000. An absent value is not treated
                // as an error: it is posted with nulls and a size of 0.
                if (combine2 != null && !combine2.success) {
                    onError(page, -1000, null)
                } else {
                    val list = combine2?.t1?.list
                    val size = list?.size ?: 0
                    // Arguments are posted in the order dispatchEvent reads them: start-page flag,
                    // video data, banners.
                    postEvent(liveDataKey2, isStartPage(page), combine2?.t1, combine2?.t2)
                    // Example: a response holding 15 videos calls onLoadComplete(page, 15).
                    onLoadComplete(page, size)
                }

            }


        }
        single.subscribeWith(observer)
        addDisposable(observer)
    }


    override fun loadVideos(page: Int): Single<Result<ShortVideoData>> {
        // The offset comes from the view's current page, not from page, which is passed on
        // separately.
        val offset = this.pageOffset
        return repository.loadVideos(offset, getPageLimit(), page, isAdCacheEnabled)
    }

    private val pageOffset: Int
        get() = view.getCurrentPage()

    fun setSharedVideos(sharedVideos: List<ShortVideo>) {
        repository.markSeenAds(sharedVideos)
    }

    override fun isEmptyResult(size: Int): Boolean {
        // Example: with a page limit of 20, a size of 12 sets hasMore to true and returns true; a
        // full page of 20 sets it to false and returns false.
        hasMore = size < getPageLimit()
        return hasMore
    }


    private fun loadBanners(page: Int): Single<Result<List<NLiveBanner>>> {
        // Banners are fetched only for the start page while the view is refreshing. Every other
        // case yields an empty Result, so the zip still gets its second value at once.
        return if (isAdEnabled) {
            if (page == getStartPage()) {
                ApiManager.instance.relationApi.getVideoChannelBanners().map { result ->
                    Result<List<NLiveBanner>>().apply {
                        code = result.code
                        data = result.data
                        message = result.message
                    }
                }
            } else {
                Single.just(Result())
            }
        } else Single.just<Result<List<NLiveBanner>>>(Result<List<NLiveBanner>>())
    }

    private val isAdEnabled: Boolean
        get() = view.isRefreshing()

    private val isAdCacheEnabled: Boolean
        get() = view.hasMore()


    /**
     * Carries the data of both results, but success is taken from the video result only, so a
     * banner response with an error code does not fail the page.
     */
    object ZipResults : BiFunction<Result<ShortVideoData>, Result<List<NLiveBanner>>, Combine2<ShortVideoData, List<NLiveBanner>>> {
        override fun apply(t1: Result<ShortVideoData>, t2: Result<List<NLiveBanner>>): Combine2<ShortVideoData, List<NLiveBanner>> {
            return Combine2(t1.data, t2.data, t1.isSuccess)
        }
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == liveDataKey2) {
            // The first argument is a hard cast and throws if it is not a Boolean; the other two
            // are safe casts and become null on a type mismatch.
            view.showShortVideos(data[0] as Boolean, data[1] as? ShortVideoData, data[2] as? List<NLiveBanner>)
        }
    }


}
