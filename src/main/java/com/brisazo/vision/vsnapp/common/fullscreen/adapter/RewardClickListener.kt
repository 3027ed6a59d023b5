/*
 * Handles a tap on the reward control of the vertical full-screen page: a user without an original
 * phone is sent to the phone-binding login and nothing else happens; otherwise the tap is tracked,
 * a video reward dialog for the video's author opens, and a success event is reported from the
 * dialog's callback.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.ktx.toUser
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.pay.reward.RewardGiftDialog
import com.brisazo.vision.vsnapp.pay.reward.RewardType
import com.brisazo.vision.vsnapp.utils.SensorsTracker

internal class RewardClickListener(private val activity: FragmentActivity, private val video: ShortVideo?) :
    Function1<View, Unit> {
    override fun invoke(p1: View) {
        if (!UserHelper.hasOriginalPhone()) {
            BindPhoneLoginUtil.showLogin(activity)
            return
        }
        SensorsTracker.reportTipClick(video, "竖版全屏页")
        // A null video or id gives target id 0 and a null user.
        RewardGiftDialog.show(
            context = activity,
            user = video?.author?.toUser(),
            type = RewardType.VIDEO,
            targetId = video?.id?.toInt() ?: 0
        ) {
            // Sent only when the dialog invokes this callback, with the same page label as the
            // click event.
            SensorsTracker.reportTipSuccess(video, "竖版全屏页")
        }
    }

}
