/*
 * Supplies the page source for BaseFlowVideoPresenter2 by loading one user's videos, with the user
 * id read from the view's title.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.common.callback.ShortVideoTitleView
import com.brisazo.vision.vsnapp.common.feed2.UserVideoModel
import com.belromex.logutil.LogUtil
import io.reactivex.Single

class AnchorVideoPresenter(view: ShortVideoTitleView) : BaseFlowVideoPresenter2<ShortVideoTitleView>(view) {

    private val repository = UserVideoModel()

    override fun loadVideos(page: Int): Single<Result<ShortVideoData>> {
        val userId = view.getTitle()
        // Without a title there is no user to query, so an empty Result is returned and no request
        // is made.
        if (userId == null) {
            LogUtil.log("VideoFragmentPresenter load data but categoryId is null!")
            return Single.just(Result())
        }
        return repository.loadUserVideos(userId, page = page)
    }
}
