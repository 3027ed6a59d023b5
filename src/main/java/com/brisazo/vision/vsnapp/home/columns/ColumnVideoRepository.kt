/*
 * Requests one page of a module's video compilations through the column HTTP API and delivers the
 * result on the Android main thread; the caller subscribes and disposes it.
 */
package com.brisazo.vision.vsnapp.home.columns

import com.brisazo.data.Result
import com.brisazo.data.topic.VideoCompilationsItem
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class ColumnVideoRepository {

    /**
     * 加载栏目视频合集数据
     */
    fun loadColumnVideos(moduleId: String, page: Int): Single<Result<VideoCompilationsItem>> {
        return HttpApiFactory.getColumnApi().getVideosByPage(moduleId, page)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
