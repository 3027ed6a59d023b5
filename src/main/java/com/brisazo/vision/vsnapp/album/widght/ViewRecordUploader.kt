/*
 * Sends a video playback record, holding id, title and position, to the relation API without
 * waiting for the result.
 */
package com.brisazo.vision.vsnapp.album.widght

import com.brisazo.data.album.VideoViewRecord
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import io.reactivex.android.schedulers.AndroidSchedulers

object ViewRecordUploader {
    /**
     * 上传播放记录
     */
    fun uploadViewRecord(videoId: Int, videoTitle: String?, position: Int) {
        val viewRecord = VideoViewRecord(videoId, videoTitle, position)
        // The request runs on the io scheduler and its result arrives on the main thread at
        // UploadCallback. The subscription is not returned to the caller.
        HttpApiFactory.instance.getRelationApi().recordVideoPlay(viewRecord)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(UploadCallback())
    }
}
