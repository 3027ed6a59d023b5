/*
 * Controls four push-notification switches and loads the account's push configuration. Each update
 * method reads the switch's current state from the view and sends the inverted value to
 * updatePushConfig as a one-field JSON body. On the main thread it then applies the new value on
 * success or restores the old one on failure. The follow and interaction switches call view
 * setters directly. The stock and plate switches go through events that dispatchEvent routes to
 * view setters, the same path loadPushConfig uses to show fetched settings.
 */
package com.brisazo.vision.vsnapp.me.setting

import androidx.lifecycle.LifecycleOwner

import com.google.common.base.Optional
import com.google.gson.JsonObject
import com.brisazo.data.push.AppPushConfig
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.mvpframework.presenter.ActivityPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

class NotifyPresenter(view: PushSettingView) : ActivityPresenter<PushSettingView>(view) {
    /**
     * These hold the pending request of each update method and of loadPushConfig, so the next call
     * of the same method can dispose it before starting a new one.
     */
    private var followDisposable: Disposable? = null
    private var interactionDisposable: Disposable? = null
    private var stockDisposable: Disposable? = null
    private var plateDisposable: Disposable? = null
    private var configDisposable: Disposable? = null
    /**
     * 关注信息
     */
    fun updateFollowPush() {
        // Captured before the request and reused by both callbacks. If isLikeNotify() is true, the
        // body is {"allowFollowPush":false}; success then sets false, and failure sets true again.
        val orignal = view.isLikeNotify()
        val json = JsonObject()
        json.addProperty("allowFollowPush", !orignal)
        // This runs before subscribing, so only a pending request for this same switch is
        // dropped. Requests for other switches keep running and apply their own success or
        // revert on failure.
        followDisposable?.dispose()
        // Network work runs on the io scheduler and callbacks on the main thread, since they write
        // to the view.
        val single = ApiManager.relationApi.updatePushConfig(RequestBody.create("application/json".toMediaType(), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val singleObserver = object : ResultSingleObserver<Any>() {

            override fun onFailure(errorCode: Int, message: String?) {
                super.onFailure(errorCode, message)
                view.setLikeNotify(orignal)
            }

            override fun onData(value: Optional<Any>) {
                value.orNull()
                view.setLikeNotify(!orignal)
            }
        }
        // The observer is itself the Disposable. It is kept in followDisposable for the next call
        // and is also registered with the presenter through addDisposable.
        single.subscribeWith(singleObserver)
        followDisposable = singleObserver
        addDisposable(singleObserver)
    }

    fun updateInteractionPush() {
        // The interaction switch is read through isCommentEnabled and written back through
        // setSoundEnabled, the same setter dispatchEvent uses for
        // "update_notify_interaction_status".
        val orignal = view.isCommentEnabled()
        val json = JsonObject()
        json.addProperty("allowInteractionPush", !orignal)
        interactionDisposable?.dispose()
        val single = ApiManager.relationApi.updatePushConfig(RequestBody.create("application/json".toMediaType(), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val singleObserver = object : ResultSingleObserver<Any>() {

            override fun onFailure(errorCode: Int, message: String?) {
                super.onFailure(errorCode, message)
                view.setSoundEnabled(orignal)
            }

            override fun onData(value: Optional<Any>) {
                value.orNull()
                view.setSoundEnabled(!orignal)
            }
        }
        single.subscribeWith(singleObserver)
        interactionDisposable = singleObserver
        addDisposable(singleObserver)
    }

    /**
     * 板块开关
     */
    fun updateMasterChangePush() {
        val orignal = view.isPushEnabled()
        val json = JsonObject()
        json.addProperty("allowMasterChangePush", !orignal)
        plateDisposable?.dispose()
        val single = ApiManager.relationApi.updatePushConfig(RequestBody.create("application/json".toMediaType(), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val singleObserver = object : ResultSingleObserver<Any>() {

            override fun onFailure(errorCode: Int, message: String?) {
                super.onFailure(errorCode, message)
                // Failure restores the previous value under the same key through
                // dispatchIfCreated, while success uses postEvent; dispatchEvent maps this key to
                // setPushEnabled.
                dispatchIfCreated("update_plate_alarm_status", orignal)
            }

            override fun onData(value: Optional<Any>) {
                value.orNull()
                postEvent("update_plate_alarm_status", !orignal)
            }
        }
        single.subscribeWith(singleObserver)
        plateDisposable = singleObserver
        addDisposable(singleObserver)
    }

    /**
     * 更新个股监控
     */
    fun updateSingleChangePush() {
        // The stock switch state is read through isFollowNotify, while dispatchEvent maps its
        // event key to setCommentNotify.
        val orignal = view.isFollowNotify()
        val json = JsonObject()
        json.addProperty("allowSingleChangePush", !orignal)
        stockDisposable?.dispose()
        val single = ApiManager.relationApi.updatePushConfig(RequestBody.create("application/json".toMediaType(), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val singleObserver = object : ResultSingleObserver<Any>() {

            override fun onFailure(errorCode: Int, message: String?) {
                super.onFailure(errorCode, message)
                dispatchIfCreated("update_stock_alarm_status", orignal)
            }

            override fun onData(value: Optional<Any>) {
                value.orNull()
                postEvent("update_stock_alarm_status", !orignal)

            }
        }
        single.subscribeWith(singleObserver)
        stockDisposable = singleObserver
        addDisposable(singleObserver)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

    }

    /**
     * The base handling runs first, and unknown keys are then ignored. The first payload item is
     * cast without a check, so it must be a Boolean for the four status keys and an AppPushConfig
     * for "live_data_push", or a ClassCastException is thrown.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            "update_notify_interaction_status" -> {
                view.setSoundEnabled(data[0] as Boolean)
            }
            "update_notify_follow_status" -> {
                view.setLikeNotify(data[0] as Boolean)
            }
            "update_stock_alarm_status" -> {
                view.setCommentNotify(data[0] as Boolean)
            }
            "update_plate_alarm_status" -> {
                view.setPushEnabled(data[0] as Boolean)
            }
            "live_data_push" -> {
                view.updatePushConfig(data[0] as AppPushConfig)
            }
        }
    }

    fun loadPushConfig() {
        // An earlier load that is still pending is disposed first, so only the latest request's
        // callbacks update the view.
        configDisposable?.dispose()
        val single = ApiManager.relationApi.getAppPushConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val singleObserver = object : ResultSingleObserver<AppPushConfig>() {


            override fun onData(value: Optional<AppPushConfig>) {
                val config = value.orNull()
                // A null config leaves every switch unchanged. Otherwise each flag is posted under
                // the key that dispatchEvent routes to its setter, for example
                // allowSingleChangePush to setCommentNotify. The whole config is posted last, for
                // updatePushConfig.
                if (config != null) {
                    postEvent("update_notify_interaction_status", config.allowInteractionPush)
                    postEvent("update_notify_follow_status", config.allowFollowPush)
                    postEvent("update_stock_alarm_status", config.allowSingleChangePush)
                    postEvent("update_plate_alarm_status", config.allowMasterChangePush)
                    postEvent("live_data_push", config)
                }
            }

        }
        single.subscribeWith(singleObserver)
        configDisposable = singleObserver
        addDisposable(singleObserver)


    }


}
