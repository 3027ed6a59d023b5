/*
 * Loads and submits the user's rating for one subject and target pair, and drives a
 * PublishAppraiseView. loadAppraise zips the existing rating (or an empty result) with the
 * quick-tag list, stores that rating's id in editId and posts a showTags event. dispatchEvent
 * turns these string-keyed events into view calls. sendAppraise then creates a rating when editId
 * is negative or updates the rating with that id, and it runs only one send at a time. Both ids
 * start at 0 and are sent as they are unless setSubjectId and setTargetId run first.
 */
package com.brisazo.vision.vsnapp.appraise

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.AppraiseData
import com.brisazo.data.Result
import com.brisazo.data.appraise.RatingTag
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.android.schedulers.AndroidSchedulers

class PublishAppraisePresenter(view: PublishAppraiseView) :
    LazyFragmentPresenter<PublishAppraiseView>(view) {

    /**
     * Kept so that a new load or a fragment stop can cancel the previous load request.
     */
    private var loadDisposable: Disposable? = null
    /**
     * Non-null while a send is in flight; sendAppraise returns early on it, and both callbacks and
     * onFragmentStop clear it.
     */
    private var sendDisposable: Disposable? = null

    private var subjectId = 0
    private var targetId = 0

    /**
     * -1 means there is no existing rating, so a send creates one; a non-negative value makes the
     * send update that rating.
     */
    private var editId = -1

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)

        loadDisposable?.dispose()
        // Nulling the disposed send matters because cancelled callbacks never run; without it,
        // sendAppraise would stay blocked after the fragment returns.
        sendDisposable?.dispose()
        sendDisposable = null
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)

        when (key) {
            "showTags" -> {
                // data[0] is the existing rating or null and data[1] is the quick-tag list, in the
                // order loadAppraise posts them.
                view.showTags(data[0] as? AppraiseData, data[1] as List<RatingTag>)
            }
            "showSendSuccess" -> {
                view.showSendSuccess(data[0] as? AppraiseData)
            }
            "showSendError" -> {
                // The message is never null here because sendAppraise substitutes a fixed text for
                // a missing one.
                view.showSendError(data[0] as String)
            }
        }
    }

    //加载标签 + 评价数据
    fun loadAppraise(aBoolean: Boolean?) {
        // Cancels any earlier load so that only the latest response reaches the view.
        loadDisposable?.dispose()

        // When aBoolean is false or null, a local Result with code 0 and no data replaces the
        // request, so the zip still has two sources and the rating slot comes out null.
        val loadAppraiseSource = if (aBoolean == true) {
            HttpApiFactory.getRelationApi().getMyGoodsRating(subjectId, targetId)
        } else {
            Single.just(Result<AppraiseData>().apply {
                code = 0
            })
        }
        // Both requests must finish; ResultCombiner merges them into one Result whose data is
        // [rating, tags].
        Single.zip(
            loadAppraiseSource,
            HttpApiFactory.getRelationApi().getRatingQuickTags(),
            ResultCombiner()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<List<Any>>() {

                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)

                    showError()
                }

                override fun onData(value: Optional<List<Any>>) {

                    val list = value.orNull() ?: emptyList()
                    val data = list.getOrNull(0) as? AppraiseData
                    // With no loaded rating, editId becomes -1 and the next send creates a rating
                    // instead of updating one.
                    setEditId(data?.id ?: -1)

                    postEvent("showTags", list.getOrNull(0), list.getOrNull(1))
                }

            })
            .also {
                loadDisposable = it
            }
    }

    fun sendAppraise(rateValue: Int, content: String, tags: List<String>) {
        // Ignores repeated calls while a send is pending.
        if (sendDisposable != null) return

        val params = ReqParamsBuilder.appraise(subjectId, targetId, rateValue, content, tags)
        val sendSource = if (editId < 0) {
            HttpApiFactory.getRelationApi().postGoodsRating(params)
        } else {
            HttpApiFactory.getRelationApi().updateGoodsRating(editId, params)
        }
        sendSource
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<AppraiseData>() {

                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)

                    sendDisposable = null
                    // Uses a fixed message when the server gives none.
                    dispatchIfCreated("showSendError", msg ?: "网络异常")
                }

                override fun onData(value: Optional<AppraiseData>) {
                    sendDisposable = null
                    dispatchIfCreated("showSendSuccess", value.orNull())
                }
            })
            .also {
                sendDisposable = it
            }
    }

    fun setTargetId(targetId: Int) {
        this.targetId = targetId
    }

    fun setSubjectId(subjectId: Int) {
        this.subjectId = subjectId
    }

    fun setEditId(id: Int) {
        editId = id
    }

    /**
     * Merges the two load results: the status comes from the first failing call, and the data
     * always holds both payloads in order.
     */
    class ResultCombiner() : BiFunction<Result<AppraiseData>, Result<List<RatingTag>>, Result<List<Any>>> {

        override fun apply(t1: Result<AppraiseData>, t2: Result<List<RatingTag>>): Result<List<Any>> {
            return Result<List<Any>>().apply {
                this.code = t1.code
                this.message = t1.message

                // isSuccess reflects t1's code, which was just copied, so t2's status replaces it
                // only when the rating call succeeded; if t1 fails, t1's code stays even when t2
                // also failed.
                if (this.isSuccess) {
                    this.code = t2.code
                    this.message = t2.message
                }
                // The list can hold nulls despite its type, such as [null, tags] when no rating
                // exists, which is why onData reads it with getOrNull and safe casts.
                @Suppress("UNCHECKED_CAST")
                this.data = listOf(t1.data, t2.data) as List<Any>
            }
        }
    }
}
