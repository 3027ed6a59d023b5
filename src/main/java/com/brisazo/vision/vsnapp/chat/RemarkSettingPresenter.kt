/*
 * Sends a user's remark to the chat API and reports the outcome to a RemarkView. Failure goes
 * straight to showError. Success is posted as a keyed event and turned into onRemarkSaved by the
 * dispatchEvent override, so the view learns of success only once that event is dispatched.
 */
package com.brisazo.vision.vsnapp.chat

import com.google.common.base.Optional
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class RemarkSettingPresenter(view: RemarkView) : ActivityPresenter<RemarkView>(view) {

    private val saveSuccessKey = "liveDataSaveSuccess"

    /**
     * withUser is the target user id; the request params are built from it and the remark.
     */
    fun saveUserRemark(withUser: String, remark: String) {
        val observer = object : ResultSingleObserver<Any>() {
            override fun onFailure(code: Int, message: String?) {
                this@RemarkSettingPresenter.view.showError(message)
            }

            override fun onData(value: Optional<Any>) {
                // Success is routed as a keyed message rather than calling the view directly;
                // dispatchEvent below turns this key into onRemarkSaved.
                this@RemarkSettingPresenter.postEvent(saveSuccessKey, true)
            }
        }
        // Results are observed on the Android main thread so the view callbacks run there; the
        // observer is registered for disposal after subscribing.
        ApiManager.chatApi.toRemarkUser(ReqParamsBuilder.saveUserRemark(withUser, remark))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
        addDisposable(observer)
    }

    /**
     * The base handling runs first for every key; only the save-success key also notifies the
     * view.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == saveSuccessKey) {
            view.onRemarkSaved()
        }
    }
}
