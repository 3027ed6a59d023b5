/*
 * Drives the account-merge screen: on creation it requests the account info for mergeVerifyCode
 * and hands it to the view through the liveKey event. mergeUserLogin sends the merge request for
 * the given scene. On success it saves the returned token and then fetches the user info, and only
 * that second result, received by UserInfoCallback, decides between showMergeSuccess and
 * showError. Both requests observe on the main thread and are registered with addDisposable.
 */
package com.brisazo.vision.vsnapp.me.mergeConflict

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.user.AccountInfoToMerge
import com.brisazo.data.user.TokenData
import com.brisazo.data.user.User
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.WeakUserCallback
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.logutil.LogUtil
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class MergeConflictPresenter(
    view: MergeConflictView,
    private val mergeVerifyCode: String,
    private val scene: MergeScene
) : ActivityPresenter<MergeConflictView>(view) {
    private val tag = "MergeConflictPresenter"

    /**
     * Event key shared by loadAccountInfoToMerge, which posts under it, and dispatchEvent, which
     * reacts to it.
     */
    private val liveKey = "liveAccountInfoToMerge"

    private fun loadAccountInfoToMerge() {
        val api = ApiManager.HttpApiFactory.instance.relationApi.getAccountInfoToMerge(mergeVerifyCode)
            .observeOn(AndroidSchedulers.mainThread())
        val callback = object : ResultSingleObserver<AccountInfoToMerge>() {
            override fun onData(value: Optional<AccountInfoToMerge>) {
                // An absent value is posted as null, so the view must accept a null
                // AccountInfoToMerge.
                postEvent(liveKey, value.orNull())
            }
        }
        api.subscribe(callback)
        addDisposable(callback)
    }

    fun mergeUserLogin(riskConfirm: String) {
        val timeStamp = AppUtil.getDistinctId()
        val api = ApiManager.HttpApiFactory.instance.userApi
            .mergeUserLogin(mergeVerifyCode, riskConfirm, scene.value, timeStamp)
            .observeOn(AndroidSchedulers.mainThread())
        val callback = object : ResultSingleObserver<TokenData>() {
            override fun onFailure(code: Int, subCode: String?) {
                // The server subCode is the text shown; the fixed fallback message is used only
                // when subCode is null.
                val errorMessage = subCode ?: "冲突合并异常"
                LogUtil.d(tag, "[账号合并页] mergeUserLogin failed: $subCode", true)
                view.showError(errorMessage)
            }

            override fun onData(value: Optional<TokenData>) {
                // The token is saved before the user-info fetch starts; success is not shown here
                // but only after that fetch reports a user.
                UserHelper.saveTokenData(value.orNull())
                LogUtil.d(tag, "[账号合并页] mergeUserLogin success", true)
                LoginHelper.fetchUserInfo(UserInfoCallback(this@MergeConflictPresenter))
            }
        }
        api.subscribe(callback)
        addDisposable(callback)
    }

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        loadAccountInfoToMerge()
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        // Only the account-info event is forwarded; a data[0] that is not an AccountInfoToMerge
        // reaches the view as null.
        if (key == liveKey) {
            view.showAccountInfoToMerge(data[0] as? AccountInfoToMerge)
        }
    }

    /**
     * Finishes mergeUserLogin after the user-info fetch: a non-null user means success, otherwise
     * reason or the fallback message is shown; if view() returns null nothing is shown.
     */
    class UserInfoCallback(t: MergeConflictPresenter) : WeakUserCallback<MergeConflictPresenter>(t) {
        override fun onUserChanged(reason: String?, user: User?) {
            view()?.apply {
                if (user != null) {
                    view.showMergeSuccess()
                } else {
                    val errorMessage = reason ?: "冲突合并异常"
                    LogUtil.d("MergeConflictPresenter", "[账号合并页] mergeUserLogin failed, afterGetUserInfo", true)
                    view.showError(errorMessage)
                }
            }
        }
    }
}
