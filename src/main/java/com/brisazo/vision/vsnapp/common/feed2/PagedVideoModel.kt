package com.brisazo.vision.vsnapp.common.feed2

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import g.b.w
import io.reactivex.android.schedulers.AndroidSchedulers

class PagedVideoModel : FeedModel() {
  fun loadPagedVideos(page: Int, pageSize: Int): w<Result<ShortVideoData>> {
    // Paging is by page number, so lastTime is not used; traceIdInjector copies traceId into
    // items.
    return HttpApiFactory.getRelationApi()
        .getKuaiDianVideos(pageSize, page)
        .m(traceIdInjector)
        .n(AndroidSchedulers.mainThread())
  }
}
