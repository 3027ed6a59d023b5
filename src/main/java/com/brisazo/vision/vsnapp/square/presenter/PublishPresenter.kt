/*
 * Drives the screen for publishing or editing a comment. It fetches the event list, resolves a tag
 * id, uploads local images, and sends the text, images and view-supplied ids to the publish or
 * update endpoint. Results go back as keyed events through postEvent, and dispatchEvent turns them
 * into view calls. submitComment is the entry point: with no tagId it searches tags first, then
 * sends directly or goes through uploadImagesAndSend, whose upload callbacks call sendComment once
 * every entry in paths is remote or cached in uploadedImages. In edit mode, loadCommentDetail
 * fills detailImages so existing remote images keep their original data when resent.
 */
package com.brisazo.vision.vsnapp.square.presenter

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.brisazo.data.EventData
import com.brisazo.data.user.NewComment
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.ewd.QuoteTag
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.comment.adapter.ImageData
import com.brisazo.vision.vsnapp.me.edit.ImagePathResolver
import com.brisazo.vision.vsnapp.support.upload.OssUploader
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class PublishPresenter(view: SquareEventView) : LazyFragmentPresenter<SquareEventView>(view) {

    /**
     * Each disposable holds the latest subscription of its request so onDestroy can cancel it.
     */
    private var tagDisposable: io.reactivex.disposables.Disposable? = null
    private var sendDisposable: io.reactivex.disposables.Disposable? = null
    private var detailDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Once set, by the caller or by the first search result, submitComment skips the tag search
     * and sendComment adds it as tagId.
     */
    var tagId: String = ""
    /**
     * A non-blank value makes sendComment call updateViewPoint and add the value as the id
     * parameter.
     */
    var commentId: String = ""  // 编辑模式下使用
    /**
     * Set when an upload batch starts and cleared by the first upload failure; upload callbacks
     * only act while it is true.
     */
    private var uploading = false

    // 上传完成的图片数据缓存
    private val uploadedImages = mutableMapOf<String, ImageData>()
    // 编辑模式下接口返回的图片数据缓存
    private val detailImages = mutableMapOf<String, ImageData>()
    // 当前待发表的图片路径列表
    private var paths: List<String> = emptyList()

    fun loadEventList() {
        ApiManager.columnApi
            .getEventList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<List<EventData>>() {
                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    // Failure posts the same key with null, so the view receives showEvents(null)
                    // instead of a list.
                    postEvent("key_load_event_list_result", null)
                }

                override fun onData(value: Optional<List<EventData>>) {
                    postEvent("key_load_event_list_result", value.orNull())
                }
            })
    }


    fun submitComment(
        queryId: String,
        kind: String,
        extra: String?,
        topicId: Int?,
        commentContent: String,
        attentionMap: HashMap<String, String>,
        path: List<String>
    ) {
        // An empty tagId triggers a tag search first; its first result is stored in tagId and
        // reused by later calls, so the search runs only while tagId stays empty.
        if (tagId.isEmpty()) {
            val tagRequest: io.reactivex.Flowable<Result<List<QuoteTag>>> =
                ServiceProvider.getUltronService().searchTags(queryId, kind, extra)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            tagRequest.subscribeWith(object : ResultSubscriber<Result<List<QuoteTag>>>() {
                override fun onApiError(e: ApiException?) {
                    super.onApiError(e)
                    postEvent("failed", "发布失败")
                }

                override fun onNext(result: Result<List<QuoteTag>>?) {
                    // A successful result with a null or empty tag list counts as failure and
                    // posts the server message, or an empty string.
                    if (result?.isSuccess() == true && !result.data.isNullOrEmpty()) {
                        tagId = result.data!![0].tagId
                        if (path.isEmpty()) {
                            sendComment(topicId, commentContent, emptyList(), attentionMap)
                        } else {
                            uploadImagesAndSend(topicId, commentContent, attentionMap, path, tagId)
                        }
                    } else {
                        postEvent("failed", result?.message ?: "")
                    }
                }
            }.also { tagDisposable = it })
        } else {
            if (path.isEmpty()) {
                sendComment(topicId, commentContent, emptyList(), attentionMap)
            } else {
                uploadImagesAndSend(topicId, commentContent, attentionMap, path)
            }
        }
    }


    fun loadCommentDetail(pointId: String) {
        // Cancels any earlier detail request so its response is not delivered after this newer
        // request.
        detailDisposable?.dispose()

        // A pointId that is not an integer makes the method return here without requesting
        // anything.
        ApiManager.relationApi
            .getCommentDetail(pointId.toIntOrNull() ?: return)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<NewComment>() {
                override fun onFailure(code: Int, msg: String?) {
                    postEvent("get_detail_error", msg)
                }

                override fun onData(value: Optional<NewComment>) {
                    // images, originImages, imageWidth and imageHeight are parallel lists; for
                    // image i a missing original falls back to the url and a missing size to 0,
                    // e.g. three images with two widths leave the third width 0. Entries are keyed
                    // by url for buildImageList.
                    val comment = value.orNull()
                    val originImages = comment?.content?.originImages
                    val width = comment?.content?.imageWidth
                    val height = comment?.content?.imageHeight

                    // 缓存接口返回的图片数据
                    comment?.content?.images?.forEachIndexed { i, url ->
                        detailImages[url] = ImageData(
                            0,
                            url,
                            originImages?.getOrNull(i) ?: url,
                            width?.getOrNull(i) ?: 0,
                            height?.getOrNull(i) ?: 0,
                            true
                        )
                    }
                    // The comment is posted even when null; dispatchEvent casts it for
                    // showCommentSent.
                    postEvent("get_detail_success", comment)
                }
            }.also { detailDisposable = it })
    }

    /**
     * 发送评论，[commentId] 不为空时为修改评论。
     */
    fun sendComment(
        topicId: Int?,
        commentContent: String,
        images: List<ImageData>,
        attentionMap: HashMap<String, String>
    ) {
        // Optional fields are put only when present, so absent values are left out rather than
        // sent as null.
        val params = HashMap<String, Any>()
        if (commentId.isNotBlank()) {
            params["id"] = commentId
        }
        if (tagId.isNotEmpty()) {
            params["tagId"] = tagId
        }
        if (topicId != null) {
            params["topicId"] = topicId
        }
        params["text"] = commentContent
        // The image array and the at map are left out when empty, because both builders return
        // null then.
        buildImageArray(images)?.let { params["converList"] = it }
        buildAttentionJson(attentionMap)?.let { params["at"] = it }
        // tagIds is filled from the view's blocked-user and image-url lists, not from tagId.
        collectTagIds()?.let { params["tagIds"] = it }
        view.getTags()?.let { params["matterIds"] = it }
        view.getKeywords()?.let { params["conceptIds"] = it }
        // bigEventId comes from the view's topic id converted with toInt, separate from the
        // topicId argument.
        view.getTopicId()?.let { params["bigEventId"] = it.toInt() }
        view.getSearchText()?.let { params["origin"] = it }

        val isEdit = commentId.isNotBlank()//不空，表示修改评论
        val request = if (isEdit) {
            ApiManager.columnApi.updateViewPoint(params)
        } else {
            ApiManager.columnApi.publishViewPoint(params)
        }

        request
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<NewComment>() {
                override fun onFailure(code: Int, msg: String?) {
                    postEvent("failed", msg)
                }

                override fun onData(value: Optional<NewComment>) {
                    val comment = value.orNull()
                    postEvent("send_success", comment)
                }
            }.also { sendDisposable = it })
    }

    /**
     * 上传尚未上传的本地图片（远程地址不上传），全部完成后调用 [sendComment]。
     *
     * 本地路径先经过 [ImagePathResolver] 解析。
     */
    fun uploadImagesAndSend(
        topicId: Int?,
        commentContent: String,
        attentionMap: HashMap<String, String>,
        path: List<String>,
        tagId: String? = null
    ) {
        // The listener is assigned on OssUploader itself, replacing any earlier listener, and is
        // set before uploadAll so that callbacks reach it.
        OssUploader.listener = (object : OssUploader.Listener {
            override fun onUploadSuccess(
                localPath: String,
                networkPath: String,
                width: Int,
                height: Int,
                extra: Any?
            ) {
                // Results are cached by local path even for paths outside the current batch, so a
                // later submit that reuses a path skips uploading it.
                uploadedImages[localPath] = ImageData(
                    0,
                    networkPath,
                    networkPath,
                    width,
                    height,
                    true
                )

                if (uploading && paths.contains(localPath) && allPathsReady()) {
                    sendComment(topicId, commentContent, buildImageList(), attentionMap)
                }
            }

            override fun onLoadFailed(path: String, extra: Any?) {
                // The first failure in the batch posts one error and clears uploading, so later
                // successes in that batch no longer trigger a send.
                if (paths.contains(path) && uploading) {
                    postEvent("failed", "图片上传失败")
                    uploading = false
                }
            }
        })

        // 解析本地路径，远程地址保持不变
        val resolved =
            path.map {
                if (!isRemoteUrl(it) && it.startsWith("content://")) {
                    ImagePathResolver.resolvePath(VisionApplication.context, Uri.parse(it)) ?: it
                } else {
                    it
                }
            }
        // paths must be assigned before uploading starts, because the callbacks and buildImageList
        // read it.
        paths = resolved
        val localPaths = paths.distinct().filter { !isRemoteUrl(it) && uploadedImages[it] == null }
        // With nothing to upload, such as only remote urls or a retry after all uploads finished,
        // the comment is sent at once.
        if (localPaths.isEmpty()) {
            sendComment(topicId, commentContent, buildImageList(), attentionMap)
            return
        }
        uploading = true
        OssUploader.uploadAll(localPaths)
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        tagDisposable?.dispose()
        sendDisposable?.dispose()
        detailDisposable?.dispose()
        // Releases the uploader as well as cancelling the pending requests.
        OssUploader.release()
    }

    /**
     * Maps each posted key to one view call; other keys only reach the superclass handler. data[0]
     * is the first value given to postEvent, cast with as? so a wrong type arrives as null.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "get_detail_success" -> view.showCommentSent(data[0] as? NewComment)
            "failed" -> view.showTip(data[0] as? String)
            "get_detail_error" -> view.showNotice(data[0] as? String)
            "key_load_event_list_result" -> {
                view.showEvents(data[0] as? List<Nothing>)
            }
            "send_success"-> view.showCommentPreview(data[0] as? NewComment)
        }
    }

    private fun buildAttentionJson(map: HashMap<String, String>): String? {
        if (map.isEmpty()) return null
        val at = JsonObject()
        for ((k, v) in map) {
            at.addProperty("@$k", v)
        }
        return at.toString()
    }

    /**
     * Returns null for an empty list; otherwise one object per image with url, imageWidth and
     * imageHeight, in list order.
     */
    private fun buildImageArray(list: List<ImageData>): JsonArray? {
        val array = JsonArray()
        if (list.isNotEmpty()) {
            list.forEach { img ->
                val obj = JsonObject()
                obj.addProperty("url", img.url)
                obj.addProperty("imageWidth", img.width)
                obj.addProperty("imageHeight", img.height)
                array.add(obj)
            }
            return array
        }
        return null
    }

    /**
     * Returns null when both view lists are null or hold only nulls, so tagIds is left out.
     */
    private fun collectTagIds(): MutableList<String>? {
        val list = mutableListOf<String>()
        view.getBlockedUsers()?.let { list.addAll(it.filterNotNull()) }
        view.getImageUrls()?.let { list.addAll(it.filterNotNull()) }
        if (list.isEmpty()) return null
        return list
    }

    /**
     * 按 [paths] 顺序组装要发送的 [ImageData] 列表：
     * - 远程地址优先取 [detailImages] 中的数据，没有时合成一份
     * - 本地路径从 [uploadedImages] 取出
     */
    private fun buildImageList(): List<ImageData> {
        // Keeps the order and duplicates of paths. The !! requires every local path to be in
        // uploadedImages, which allPathsReady or the empty localPaths check ensures before each
        // call here.
        return paths.map { path ->
            if (isRemoteUrl(path)) {
                detailImages[path]
                    ?: ImageData(0, path, path, 0, 0, true)
            } else {
                uploadedImages[path]!!
            }
        }
    }

    private fun isRemoteUrl(path: String): Boolean {
        return path.startsWith("http://")
            || path.startsWith("https://")
            || path.startsWith("picture://")
    }

    private fun allPathsReady(): Boolean {
        // An empty paths list counts as ready.
        return paths.all { isRemoteUrl(it) || uploadedImages[it] != null }
    }
}
