/*
 * Sends a profile update request on the IO scheduler and handles the reply on the main thread
 * through ProfileSaveCallback. When the reply holds a user, the callback copies the submitted
 * avatar, name and brief plus the server's gender into the shared UserHelper.user. It then posts
 * an EmptyEvent so listeners refresh and passes that user to the success listener. A missing user
 * or a failed request goes to the failure listener with a message.
 */
package com.brisazo.vision.vsnapp.me.edit

import com.google.common.base.Optional
import com.brisazo.data.user.User
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.eventbus.EmptyEvent
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import org.greenrobot.eventbus.EventBus

/**
 *  个人资料修改目前支持的修改 昵称/性别/头像/个性签名
 */
object ProfileEditor {

    fun updateProfile(avatarUrl: String, name: String, gender: Int, brief: String, successListener: (User) -> Unit, failListener: (String) -> Unit) {
        HttpApiFactory.relationApi
                .updateUserInfo(avatarUrl, name, gender, brief)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ProfileSaveCallback(avatarUrl, name, brief, successListener, failListener))
    }

    /**
     * Keeps the submitted avatar, name and brief because only gender is read from the response.
     */
    class ProfileSaveCallback(val avatar: String, val name: String, val brief: String, val success: (User) -> Unit, val failed: (String) -> Unit) : ResultSingleObserver<User>() {

        override fun onFailure(code: Int, message: String?) {
            // A null server message falls back to the generic failure text.
            failed.invoke(message ?: "修改失败")
        }

        override fun onData(data: Optional<User>) {
            val user = data.orNull()

            if (user != null) {
                // 非审核安全模式时同步本地用户信息并通知刷新
                if (!OnlineConfigFlags.isExamineSafeModel()) {
                    UserHelper.user.apply {
                        this.avatar = this@ProfileSaveCallback.avatar
                        nickname = this@ProfileSaveCallback.name
                        gender = user.gender
                        this.brief = this@ProfileSaveCallback.brief
                    }
                    EventBus.getDefault().post(EmptyEvent())
                }
                // In safe mode this hands back the local user unchanged rather than the response
                // user.
                success.invoke(UserHelper.user)
            } else
                failed.invoke("修改失败")
        }
    }
}
