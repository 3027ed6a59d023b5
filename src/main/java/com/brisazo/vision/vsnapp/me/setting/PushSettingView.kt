/*
 * View contract for push settings: a caller passes in an AppPushConfig and reads or sets the push,
 * comment, follow, like and sound toggles through these methods.
 */
package com.brisazo.vision.vsnapp.me.setting

import com.brisazo.data.push.AppPushConfig
import com.belromex.mvpframework.view.BaseView

interface PushSettingView : BaseView {

    fun updatePushConfig(appPushConfig: AppPushConfig)

    fun isPushEnabled(): Boolean

    fun isCommentEnabled(): Boolean

    fun setPushEnabled(enabled: Boolean)

    fun setCommentNotify(enabled: Boolean)

    fun isFollowNotify(): Boolean

    fun isLikeNotify(): Boolean

    fun setLikeNotify(enabled: Boolean)

    fun setSoundEnabled(enabled: Boolean)
}
