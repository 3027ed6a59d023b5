/*
 * Backs the profile edit screen: it fetches the user-info audit status and submits name, gender,
 * brief and avatar URL through ProfileEditor, reporting back through ProfileEditView. Only the
 * audit request is tracked in disposable, which is disposed when a new request starts or the
 * lifecycle owner is destroyed. submitProfile stops at the first empty field, checking the name
 * before the brief.
 */
package com.brisazo.vision.vsnapp.me.edit

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.UserInfoAuditState
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ModifyPresenter(view: ProfileEditView) : ActivityPresenter<ProfileEditView>(view) {
    /**
     * Holds only the latest audit-status subscription.
     */
    private var disposable: Disposable? = null

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        disposable?.dispose()
        disposable = null
    }

    private fun isNameValid(): Boolean {
        if (view.getName().isEmpty()) {
            view.showError("昵称不可为空")
            return false
        }
        return true
    }

    private fun isIntroValid(): Boolean {
        if (view.getBrief().isEmpty()) {
            view.showError("简介不可为空")
            return false
        }
        return true
    }

    /**
     * 获取审核状态
     */
    fun loadAuditState() {
        // Disposing the previous request first means overlapping calls cannot both deliver a
        // result to the view.
        disposable?.dispose()
        disposable = ApiManager.HttpApiFactory.relationApi.getUserInfoAuditStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<UserInfoAuditState>() {
                    override fun onFailure(code: Int, message: String?) {
                        // The failure code and message are dropped in favor of fixed text.
                        view.showError("获取审核状态异常")
                    }

                    override fun onData(value: Optional<UserInfoAuditState>) {
                        // An empty Optional reaches the view as null.
                        view.showAuditState(value.orNull())
                    }
                })
    }

    fun submitProfile(avatarUrl: String) {
        if (!isNameValid()) {
            return
        }
        if (!isIntroValid()) {
            return
        }
        // The first callback saves the returned user and shows a toast. The second shows the error
        // and hides the loading state.
        ProfileEditor.updateProfile(avatarUrl, view.getName(), view.getGender(), view.getBrief(), {
            UserHelper.saveUser(it)
            view.showLoading()
            // The toast reads as saved when the examine safe mode flag is off, and as submitted
            // and under review when it is on.
            if(!OnlineConfigFlags.isExamineSafeModel()) {
                AppToast.showToast("修改成功")
            }else{
                AppToast.showToast("已提交，审核中")
            }

        }, {
            view.showError(it)
            view.hideLoading()
        })
    }
}
