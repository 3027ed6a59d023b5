package com.brisazo.vision.vsnapp.support.helper

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.google.common.base.Optional
import com.brisazo.data.live.LiveProgram
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.ProgramOrderStatus
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.OrderProgramEvent
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

/**
 * Does nothing when the comment has no relationTarget. When isHandleRelationTarget is false, any
 * target opens its link whatever its type or status. When it is true, only "program" targets are
 * handled. ORDER and NOT_ORDER toggle the reservation, and LIVING and LIVE_FINISHED open the link.
 * Every other type or status is ignored.
 */
fun handleCommentClick(
    activity: FragmentActivity,
    comment: NewComment,
    isHandleRelationTarget: Boolean
) {

    if (comment.relationTarget != null) {  //相关的节目
        if (isHandleRelationTarget) {
            if (comment.relationTarget?.type == "program") { //相关的节目
                when (comment.relationTarget?.status) {
                    ProgramOrderStatus.ORDER, ProgramOrderStatus.NOT_ORDER -> {
                        if (UserHelper.isLoginUser2()) {
                            // A missing targetId falls back to 0, and the request is still sent
                            // with that id.
                            val id = comment.relationTarget?.targetId ?: 0
                            // isOrder is the requested new state. A NOT_ORDER program gives true,
                            // which reserves it, and an ORDER program gives false, which cancels
                            // the reservation.
                            val isOrder = comment.relationTarget?.status == ProgramOrderStatus.NOT_ORDER
                            reserveProgram(
                                activity,
                                id,
                                isOrder,
                                comment.relationTarget?.authorUid ?: ""
                            )
                        } else {
                            // A guest only sees the login dialog. No request is sent, and nothing
                            // here retries the toggle after login.
                            LoginDialogFragment.showLoginFragment(activity.supportFragmentManager)
                        }
                    }
                    ProgramOrderStatus.LIVING, ProgramOrderStatus.LIVE_FINISHED -> {
                        openCommentLink(activity, comment)
                    }
                    else -> Unit
                }
            }
        } else {
            openCommentLink(activity, comment)
        }
    }

}

/**
 * 节目预约
 */
private fun reserveProgram(
    activity: FragmentActivity,
    id: Int,
    isOrder: Boolean, authorUid: String?
) {
    // The request body holds detailId, the program id, and flag, which is true to reserve and
    // false to cancel.
    val map = HashMap<String, Any>()
    map["detailId"] = id
    map["flag"] = isOrder

    // Results are observed on the main thread because both callbacks show toasts and may open UI
    // on the activity.
    HttpApiFactory.relationApi.submitRoomProgramOrder(map)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : ResultSingleObserver<LiveProgram>() {

            // On failure only the server message is shown, and only when it is non-null. No events
            // are posted.
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                msg?.apply {
                    AppToast.showToast(this)
                }
            }

            override fun onData(result: Optional<LiveProgram>) {

                val tip =
                    if (isOrder) "预约成功" else "已取消预约"
                AppToast.showToast(tip)

                // Listeners get the program id and its new reserved state so other screens can
                // update.
                EventBus.getDefault().post(
                    OrderProgramEvent(
                        id, isOrder
                    )
                )

                // The follow event is skipped when authorUid is null or blank. The caller passes
                // "" for a missing uid, so that case lands here.
                if(! authorUid.isNullOrBlank()){
                    EventBus.getDefault().post(
                        FollowAuthorEvent(
                            isOrder,authorUid
                        )
                    )
                }


                // The reminder is shown only when the response actually carried a program.
                val data = result.orNull()
                if (data != null) {
                    LiveReminderHelper.showLiveProgram(activity, isOrder, data)
                }
            }
        })
}

/**
 * 打开评论相关链接
 */
private fun openCommentLink(activity: Activity, comment: NewComment) {
    // The !! relies on the caller having checked relationTarget for null first, which
    // handleCommentClick does. A null link does nothing.
    comment.relationTarget!!.link?.run {
        when {
            // Non-brisazo links open in the web view only when they are http or https; any other
            // scheme is ignored.
            !startsWith("brisazo://") -> {
                if (this.startsWith("http://") or this.startsWith("https://")) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    val data = WebViewData.Builder(this)
                        .canShowH5Title(true)
                        .build()
                    intent.putExtra(WebViewActivity.webDataKey,data)
                    activity.startActivity(intent)
                } else Unit
            }
            else -> {
                // A link the router cannot parse yields null and nothing happens. For an unknown
                // page type the app first triggers an update check, then still launches the
                // navigator intent with the parsed message.
                BrisazoUrlRouter.getJumpMessage(this)?.apply {

                    if (type == PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }
                    val intent = Intent()
                    intent.putExtra("JumpMessage", this)
                    NotificationCenter.launch(
                        activity,
                        VisionNavigator.buildIntent(activity, intent)
                    )
                }

            }
        }
    }

}
