/*
 * Drives a tag's home screen: the public methods send relationApi requests and, on the main
 * thread, either write results into four LiveData fields or call the view directly. The observers
 * attached in onCreate turn those LiveData writes into view calls, so updates only reach the view
 * after onCreate has run with a lifecycle owner. A successful follow toggle chains into a quiet
 * detail reload. Before each request the presenter calls clearDisposables, and each new
 * subscription is registered with addDisposable.
 */
package com.brisazo.vision.vsnapp.tag

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.brisazo.data.Activity
import com.brisazo.data.tag.TagDetailInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

class TagFragmentPresenter(view: TagFragmentView) : LazyFragmentPresenter<TagFragmentView>(view) {

    /**
     * Tag detail for the main page body; its observer shows it and sets the UGC flag from it.
     */
    val detail = MutableLiveData<TagDetailInfo>()
    /**
     * Same type as detail, but filled only by loadTagInfo and forwarded to showTagInfo even when
     * null.
     */
    val tagInfo = MutableLiveData<TagDetailInfo>()
    /**
     * Written only after a follow request succeeds, and then to the requested value rather than
     * one read from the server.
     */
    val followed = MutableLiveData<Boolean>()
    /**
     * Null both when the request fails and when it returns no activity, so the view must cope with
     * a missing id.
     */
    val activityId = MutableLiveData<String>()

    /**
     * Holds the latest follow subscription, which is also added to the shared set through
     * addDisposable.
     */
    private var disposable: Disposable? = null

    fun loadActivity(tagId: String) {
        clearDisposables()
        view.showLoading()
        ApiManager.getInstance().relationApi.getTagRecording(tagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object: ResultSingleObserver<Activity>() {
                    override fun onFailure(code: Int, message: String?) {
                        activityId.value = null
                    }

                    override fun onData(value: Optional<Activity>) {
                        // The activity id is converted to a String; an empty Optional or a null id
                        // both yield null.
                        activityId.value = value.orNull()?.id?.toString()
                    }
                })
                .apply { addDisposable(this) }
    }

    fun toggleFollow(tagId: String, follow: Boolean) {
        clearDisposables()
        view.showLoading()
        // For tag 42 and follow true the body is {"tagIds":["42"],"flag":true}; each request
        // carries exactly one tag even though the field is an array.
        val reqMap = JsonObject().apply {
            add("tagIds", JsonArray().apply { add(tagId) })
            addProperty("flag", follow)
        }
        // String concatenation calls the JsonObject's toString, which produces the JSON text sent
        // as the body.
        val body = RequestBody.create("application/json".toMediaType(), "" + reqMap)
        ApiManager.getInstance().relationApi.followTag(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    // Tracking, the followed update and the reload run only on success; a failure
                    // reaches the view through onFollowFailed instead.
                    override fun onData(value: Optional<Any>) {
                        value.orNull()
                        trackFollow(tagId, follow)
                        followed.value = follow
                        // Passing false reloads the detail without a second loading indicator, so
                        // the page reflects the new follow state.
                        loadDetail(tagId, false)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        view.onFollowFailed()
                    }
                }).apply { disposable = this }.apply { addDisposable(this) }
    }


    /**
     * A null tagId does nothing, not even clearing subscriptions.
     */
    fun loadTagInfo(tagId: String?) {
        tagId?.let { tag ->
            clearDisposables()
            ApiManager.getInstance().relationApi.getTagDetail(tag)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : ResultSingleObserver<TagDetailInfo>() {
                        override fun onData(value: Optional<TagDetailInfo>) {
                            tagInfo.value = value.orNull()
                        }
                    })
                    .apply { addDisposable(this) }
        }
    }


    /**
     * showLoading defaults to true; toggleFollow passes false for its follow-up reload.
     */
    fun loadDetail(id: String, showLoading: Boolean = true) {
        clearDisposables()
        if (showLoading) {
            view.showLoading()
        }
        ApiManager.getInstance().relationApi.getTagDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<TagDetailInfo>() {
                    override fun onData(value: Optional<TagDetailInfo>) {
                        val detailInfo = value.orNull()
                        detail.value = detailInfo
                    }

                    override fun onFailure(code: Int, message: String?) {
                        // Code 4001 is not shown as an error: an empty TagDetailInfo is published,
                        // so the detail observer still runs and calls setUgc with that object's
                        // isUGC value.
                        if (code == 4001) {
                            detail.value = TagDetailInfo()
                        } else {
                            // Every other failure shows the error and forces the UGC flag off.
                            view.showError(code, message)
                            view.setUgc(false)
                        }
                    }
                })
                .apply { addDisposable(this) }
    }

    private fun trackFollow(tagId: String, follow: Boolean) {
        // The follow result is tracked as the text 是 for follow or 否 for unfollow, together with
        // the tag id.
        val isFollow = if (follow) "是" else "否"
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setEventName("点击关注标签")
        event.setTitle("标签主页")
        event.put("tagid", tagId)
        event.put("followresult", isFollow)
        event.track3()
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // These observers follow the owner's lifecycle, so the view receives only the latest value
        // of each field, and only while the owner is active.
        detail.observe(owner, object : Observer<TagDetailInfo?> {
            override fun onChanged(t: TagDetailInfo?) {
                t?.let { view.showDetail(it) }
                // A null detail skips showDetail but still calls setUgc with false.
                val isUgc = t?.isUGC ?: false
                view.setUgc(isUgc)
            }
        })
        tagInfo.observe(owner, object : Observer<TagDetailInfo?> {
            override fun onChanged(t: TagDetailInfo?) {
                view.showTagInfo(t)
            }
        })
        followed.observe(owner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                // True and false both reach setFollowed; only a null value is skipped.
                t?.let { view.setFollowed(it) }
            }
        })
        activityId.observe(owner, object : Observer<String?> {
            override fun onChanged(t: String?) {
                view.setActivityId(t)
            }
        })
    }
}
