/*
 * Merges a fixed tag list with the tag ids from a tag search and posts the video's metadata, for
 * use as a flatMap step. If the search result reports failure, it emits an ApiException instead of
 * calling postVideo.
 */
package com.brisazo.vision.vsnapp.support.camera.uploader

import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.ewd.QuoteTag
import com.brisazo.elderwand.httpprovider.data.ewd.VideoFile
import com.brisazo.elderwand.httpprovider.data.ewd.VideoInfo
import com.brisazo.elderwand.quote.ApiException
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/**
 * Adds the tag ids of the quote search result to the given tags and posts the video info.
 */
internal class VideoInfoMapper(
    private val tags: Array<String>,
    private val title: String,
    private val coverUrl: String,
    private val videoFile: VideoFile,
    private val remark: String?,
    private val sourceFrom: String?,
    private val flag: Boolean,
    private val topic: String?,
    private val topicName: String?,
    private val extra: String?
) :
    Function<Result<List<QuoteTag>>, Publisher<out Result<VideoInfo>>> {

    override fun apply(t: Result<List<QuoteTag>>): Publisher<out Result<VideoInfo>> {
        val tagsList = tags
            .toMutableList()
            .apply {
            // A null data list adds nothing, so only the given tags remain. For example, tags [a]
            // and result ids [b, c] give [a, b, c].
            t.data?.map { qCode -> qCode.tagId }?.let {
                addAll(it)
            }
        }
        return if (t.isSuccess) {
            ServiceProvider.getVoucherService()
                .postVideo(title, coverUrl, videoFile.id, tagsList.toTypedArray(), remark, sourceFrom, flag, topic, topicName, extra)
        } else {
            // The merged tags are dropped here, and the error carries the search result's message.
            Flowable.error(ApiException(t.message))
        }
    }
}
