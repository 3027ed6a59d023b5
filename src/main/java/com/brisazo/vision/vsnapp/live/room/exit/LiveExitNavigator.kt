/*
 * Chooses where a user goes on leaving a live room, based on the anchor's paidLiveType. Paid live
 * opens its detail page, permission-circle live opens the circle detail, circle live closes the
 * room and then starts the join-circle flow, and any other type, or a null anchor, just finishes
 * the activity. The join flow works on whatever activity is on top when it runs. It requires
 * login, stops on limited circles, and either leads through risk tips to an order screen or shows
 * a dialog pointing to the circle owner's home.
 */
package com.brisazo.vision.vsnapp.live.room.exit

import android.os.Handler
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.live.LiveType
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.pay.ProductType
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.ktx.gotoCircleDetail
import com.brisazo.vision.vsnapp.support.dialog.ChooseDialog
import com.brisazo.vision.vsnapp.live.hall.paidlive.detail.PaidLiveDetailActivity
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.pay.OrderCircleEnsureActivity
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.dialog.showLiveRiskTips
import com.brisazo.vision.vsnapp.support.widget.AppToast

class LiveExitNavigator {

    /**
     * s is passed through as the order screen's roomId; returnToCircleLive supplies the anchor id
     * as text.
     */
    private fun joinCircle(s:String?,info: CircleInfo?) {
        val currentActivity = VisionApplication.getInstance().getTopActivity()
        // Stops silently if the top activity is not a FragmentActivity.
        val activity: FragmentActivity = (currentActivity as? FragmentActivity) ?: return
        if (UserHelper.isLoginUser2()) {
            // A logged-in user with no circle info gets no feedback.
            info ?: return
            if (info.limited == true) {
                AppToast.showToastRes(R.string.limit_operation)
                return
            }
            if (info.allowJoin == true) {
                // The order screen is started only from the block handed to showLiveRiskTips.
                activity.showLiveRiskTips(true) {
                    activity.startActivity(
                        OrderCircleEnsureActivity.createIntent(
                            activity, info.id.toInt(), ProductType.JOIN_CIRCLE.value,
                            type = "type_normal",
                            titleType = "TYPE_ENSURE",
                            roomId = s
                        )
                    )
                }
            } else {
                showCircleDialog(activity,info)
            }
        } else {
            // After login the join flow is not restarted here.
            LoginDialogFragment.showLoginFragment(activity.supportFragmentManager)
        }
    }

    private fun returnToCircleLive(activity: FragmentActivity?, anchor: NLiveAnchor?) {
        // 圈子直播：关闭直播间后延迟走加入圈子流程
        activity?.finish()
        // The delayed block runs on the calling thread's Looper, and joinCircle looks up the top
        // activity at that point rather than using the activity just asked to finish.
        Handler().postDelayed({
            val paramBean = anchor?.id?.toString()
            joinCircle(paramBean, anchor?.quanziInfo)
        }, 500)
    }

    private fun openPaidLiveDetail(activity: FragmentActivity?, anchor: NLiveAnchor?) {
        // A null activity means nothing happens, not even a finish.
        activity ?: return
        val paidLiveId = anchor?.paidLiveId?.toString()
        activity.startActivity(PaidLiveDetailActivity.createIntent(activity, paidLiveId))
        // Finishing after the start leaves the detail page in place of the room.
        activity.finish()
    }

    private fun openPermissionCircle(activity: FragmentActivity?, anchor: NLiveAnchor?) {
        activity ?: return
        val id = anchor?.quanziInfo?.id
        gotoCircleDetail(activity, id)
        activity.finish()
    }

    private fun showCircleDialog(activity: FragmentActivity,info: CircleInfo) {
        val dialog = ChooseDialog.Builder(activity)
            .setMessage(OnlineConfigFlags.getDisabledTipsCircleJoin(activity))
            .setConfirmButton("去查看") { _, _ ->
                val belongTo = info.belongTo!!
                activity.startActivity(AnchorHomeActivity.buildIntent(activity, belongTo))
            }
            .build()
        dialog.show()
    }

    fun exitLiveRoom(activity: FragmentActivity?, anchor: NLiveAnchor?) {
        // A null anchor or an unmatched type falls to the else branch.
        when (anchor?.paidLiveType) {
            LiveType.PAID_LIVE -> openPaidLiveDetail(activity, anchor)
            LiveType.CIRCLE_LIVE -> returnToCircleLive(activity, anchor)
            LiveType.PERMISSION_CIRCLE_LIVE -> openPermissionCircle(activity, anchor)
            else -> {
                activity?.finish()
            }
        }
    }
}
