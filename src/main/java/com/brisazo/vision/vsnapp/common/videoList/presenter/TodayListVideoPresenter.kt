/*
 * Loads video pages for a tag chosen through setTag and, on non-refresh loads, the tag's info as
 * well. Videos go through the model to publishVideos, and a missing response becomes an empty
 * VideoData. Tag info is posted under TAG_INFO_KEY and shown by dispatchEvent through
 * showTodayTag. setTag must be called before loadData for its values to be used; both may stay
 * null and are then sent as null.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import com.google.common.base.Optional
import com.brisazo.data.IVideoItem
import com.brisazo.data.today.TodayTagInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.UnwrapSingleObserver
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.feed2.HomeVideoModel
import com.brisazo.vision.vsnapp.common.callback.ShortVideoTodayTagView
import io.reactivex.android.schedulers.AndroidSchedulers

class TodayListVideoPresenter(view: ShortVideoTodayTagView) : BaseVideoPresenter<ShortVideoTodayTagView, HomeVideoModel>(view, HomeVideoModel()) {

    private var tagName: String? = null
    private var tagId: String? = null
    /**
     * Fixed at 20 items per page; loadData sends this value with every request.
     */
    override fun getPageSize(): Int {
        return 20
    }

    private fun loadTagInfo(tagId: String?, tagName: String?) {

        // Results are observed on the main thread; the observer is registered with addDisposable
        // like the video request.
        addDisposable(ApiManager.instance.columnApi.getTagInfo(tagId, tagName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<TodayTagInfo>(){
                    override fun onFailure(code: Int, message: String?) {
                        // A failure posts null, so the view still gets showTodayTag, just without
                        // any info.
                        postEvent(TAG_INFO_KEY, null)
                    }

                    override fun onData(value: Optional<TodayTagInfo>) {
                        val tagInfo = value.orNull()
                        postEvent(TAG_INFO_KEY, tagInfo)
                    }

                }))
    }




    override fun loadData(page: Int, isRefresh: Boolean) {

        clearDisposables()
        // Tag info is fetched only on non-refresh loads. clearDisposables runs first, so this new
        // request is registered after the clear.
        if (!isRefresh)
            loadTagInfo(tagId, tagName)

        val result = getModel().loadHomeVideos(tagId, tagName, page, getPageSize())
        val observer = object : UnwrapSingleObserver<VideoData<IVideoItem>>() {
            override fun onFailure(code: Int, message: String?) {
                view.hideLoading()
                view.setRefreshEnabled(false)
            }

            override fun onValue(value: VideoData<IVideoItem>?) {
                // An absent value becomes an empty VideoData, so publishVideos never receives null
                // from here.
                publishVideos(value ?: VideoData(), page)

            }
        }
        result.subscribeWith(observer)
        addDisposable(observer)
    }

    /**
     * The values are read when the next loadData runs; nothing is reloaded here.
     */
    fun setTag(tagId: String?, tagName: String?) {
        this.tagId = tagId
        this.tagName = tagName
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == TAG_INFO_KEY) {
            // A safe cast, so a null or mismatched value reaches the view as null.
            view.showTodayTag(data[0] as? TodayTagInfo)
        }
    }

    companion object {
        private const val TAG_INFO_KEY = "key_tag_info"
    }
}
