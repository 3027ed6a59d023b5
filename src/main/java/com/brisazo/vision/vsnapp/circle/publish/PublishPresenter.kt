package com.brisazo.vision.vsnapp.circle.publish

import android.net.Uri
import androidx.lifecycle.LifecycleOwner

import com.google.common.base.Optional
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.comment.adapter.ImageData
import com.brisazo.vision.vsnapp.me.edit.ImagePathResolver
import com.brisazo.vision.vsnapp.support.upload.OssUploader
import com.belromex.appframework.LazyFragmentPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PublishPresenter(view: CirclePublishView) : LazyFragmentPresenter<CirclePublishView>(view) {
    private var detailDisposable: Disposable? = null
    private var sendDisposable: Disposable? = null
    private var pendingSend = false
    private val imageMap = mutableMapOf<String, ImageData>()
    private var imagePaths = emptyList<String>()

    private fun isAllImagesUploaded(): Boolean {
        return imagePaths.all { imageMap[it] != null }
    }

    fun loadCircleDetail(circleId: String){
        detailDisposable = ApiManager.apiService2
            .getCircleDetail(circleId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<CircleInfo>(){
                override fun onFailure(code: Int, message: String?) {
                    dispatchIfCreated("circle_detail_error", message)
                }

                override fun onData(value: Optional<CircleInfo>) {
                    postEvent("circle_detail", value.orNull())
                }
            })
    }

    fun sendDynamic(
        circleId: String,
        type: String,
        price: Int,
        text: String,
        images: List<ImageData>,
        attentionMap: HashMap<String, String>
    ) {
        val attention =
            attentionMap.mapKeys { "${it.key}" }.mapValues { it.value ?: "" }

        val imageList = JsonArray().apply {
            if (images.isNotEmpty()) images.forEach {
                add(JsonObject().apply {
                    addProperty("url", it.url)
                    addProperty("imageWidth", it.width)
                    addProperty("imageHeight", it.height)
                })
            }
        }
        val params = mutableMapOf<String, Any>(
            "content" to mapOf("text" to text, "multiImages" to imageList, "" to attention),
            "" to circleId,
            "contentType" to "text",
            "type" to type,
            "price" to price
        )

        sendDisposable = ApiManager.apiService2
            .postCircleDynamic(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<CircleDynamic>() {
                override fun onData(value: Optional<CircleDynamic>) {
                    val dynamic = value.orNull()
                    if (dynamic == null) {
                        postEvent("failed", "")
                    } else {
                        postEvent("send_success", dynamic)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    dispatchIfCreated("failed", message)
                }
            })
    }

    fun publish(
        circleId: String,
        type: String,
        price: Int,
        text: String,
        attentionMap: HashMap<String, String>,
        path: List<String>
    ) {
        OssUploader.listener = (object : OssUploader.Listener {
            override fun onUploadSuccess(path: String, url: String, width: Int, height: Int, extra: Any?) {
                imageMap[path] = ImageData(0, url, url, width, height, true)
                // Send once the last pending image of this publish has been uploaded
                if (pendingSend && path in imagePaths && isAllImagesUploaded()) {
                    val imageList = imagePaths.map { imageMap[it]!! }
                    sendDynamic(
                        circleId,
                        type,
                        price,
                        text,
                        imageList,
                        attentionMap
                    )
                }
            }

            override fun onLoadFailed(path: String, extra: Any?) {
                if (path in imagePaths && pendingSend) {
                    dispatchIfCreated("failed", "")
                    pendingSend = false
                }
            }
        })
        imagePaths = path.map {
            // Picked content uris are turned into file paths first.
            if (it.startsWith("content://")) {
                ImagePathResolver.resolvePath(VisionApplication.getInstance(), Uri.parse(it)) ?: it
            } else {
                it
            }
        }
        val need = imagePaths.distinct().filter { imageMap[it] == null }
        if (need.isEmpty()) {
            val imageList = imagePaths.map { imageMap[it]!! }
            sendDynamic(
                circleId,
                type,
                price,
                text,
                imageList,
                attentionMap
            )
        } else {
            pendingSend = true
            OssUploader.uploadAll(need)
        }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        detailDisposable?.dispose()
        sendDisposable?.dispose()
        OssUploader.release()
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when(key) {
            "failed" -> {
                view.showSuccessMessage(data[0] as? String)
            }
            "send_success" -> {
                view.showPublishedDynamic(data[0] as CircleDynamic)
            }
            "circle_detail_error" -> {
                view.showErrorMessage(data[0] as? String)
            }
            "circle_detail" -> {
                view.showCircleInfo(data[0] as? CircleInfo)
            }
        }
    }

}
