/*
 * Sends social requests (batch follow, follow/unfollow, collect, like, album and ranking-list
 * subscriptions) and reports results through optional callbacks, toasts and EventBus posts on the
 * main thread. Following runs through followUser, then checkUnFollow, then sendFollowRequest.
 * Following needs login first, while unfollowing may need the server's permission. Ranking lists
 * go through toggleSubscribe, which may show a confirm dialog, then subscribeRankingList behind
 * the login gate. The object keeps no state of its own, and each call starts its own Rx
 * subscription without returning it.
 */
package com.brisazo.vision.vsnapp.utils

import android.app.Activity
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.google.common.base.Optional
import com.brisazo.data.DialogParams
import com.brisazo.data.Result
import com.brisazo.data.follow.FollowParam
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.follow.SubParam
import com.brisazo.data.follow.UnFollowCheck
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.data.video.CollectionParam
import com.brisazo.data.video.ShortVideo
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.quote.support.event.XuanGuFollowEvent
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.SimpleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog
import com.brisazo.vision.vsnapp.eventbus.LikeDynamicVideoEvent
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.support.notification.FollowNotifier
import com.brisazo.vision.vsnapp.support.widget.AppToast
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

/**
 * 用户相关操作
 * 关注、点赞、收藏、订阅等
 */
object SocialActions {
    
    /**
     * 批量关注用户
     * @param userIds 用户ID列表
     * @param onSuccess 成功回调
     * @param onError 失败回调
     */
    fun followUsers(userIds: List<String>, onSuccess: ((List<String>) -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        // With no top activity, or one that is not a FragmentActivity, the method returns quietly
        // and neither callback runs.
        val activity = VisionApplication.getInstance().getTopActivity() as? FragmentActivity ?: return
        // The request is only built inside the block handed to LoginHelper.ensureLoginClick, so it
        // depends on that gate running the block.
        LoginHelper.ensureLoginClick(activity) {
            val params = HashMap<String, List<String>>()
            params["followIds"] = userIds
            ApiManager.getRelationApi()
                .batchFollow(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : WrapSingleObserver<Result<*>>() {
                    override fun onValue(value: Optional<Result<*>>) {
                        val result = value.orNull()
                        // On success the caller gets back the same userIds list it passed in, not
                        // a list from the server. A null or unsuccessful result goes to onError
                        // with the server message, or an empty string.
                        if (result != null && result.isSuccess) {
                            onSuccess?.invoke(userIds)
                        } else {
                            onError?.invoke(result?.message ?: "")
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        onError?.invoke(message ?: "")
                    }
                })
        }
    }

    /**
     * 检查是否允许取消关注
     */
    private fun checkUnFollow(userId: String, isFollow: Boolean, onResult: ((Boolean) -> Unit)?) {
        // A follow never needs the server check, so it is allowed at once.
        if (isFollow) {
            onResult?.invoke(true)
            return
        }
        val context = VisionApplication.getInstance()
        // When the notification check on the application context returns false, the unfollow is
        // allowed without asking the server.
        if (!FollowNotifier.isNotificationEnabled(context)) {
            onResult?.invoke(true)
            return
        }
        ApiManager.getRelationApi()
            .checkUnFollow(userId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WrapSingleObserver<Result<UnFollowCheck>>() {
                override fun onValue(value: Optional<Result<UnFollowCheck>>) {
                    val result = value.orNull()
                    if (result != null && result.isSuccess) {
                        // A missing data object or a missing allowUnFollow flag counts as not
                        // allowed.
                        onResult?.invoke(result.data?.allowUnFollow ?: false)
                    } else {
                        // On this path and in onFailure, onResult is never called, so no follow
                        // request follows; only a toast is shown.
                        AppToast.showToast(result?.message ?: "")
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    AppToast.showToast(message ?: "")
                }
            })
    }

    /**
     * 关注/取关用户，关注时需先登录
     */
    fun followUser(
        userId: String,
        isFollow: Boolean = true,
        onSuccess: ((FollowResponse?) -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        val activity = VisionApplication.getInstance().getTopActivity() as? FragmentActivity ?: return
        // Following goes through the login gate first. The checkUnFollow callback here ignores its
        // Boolean, which is always true for a follow anyway.
        if (isFollow) {
            LoginHelper.ensureLoginClick(activity) {
                checkUnFollow(userId, isFollow) {
                    sendFollowRequest(userId, isFollow, onSuccess, onError)
                }
            }
        } else {
            // Unfollowing skips the login gate and sends the request only when the check returns
            // true. When it returns false, neither callback runs.
            checkUnFollow(userId, isFollow) { allowed ->
                if (allowed) sendFollowRequest(userId, isFollow, onSuccess, onError)
            }
        }
    }

    /**
     * 执行关注/取关请求
     */
    fun sendFollowRequest(
        userId: String,
        isFollow: Boolean,
        onSuccess: ((FollowResponse?) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {
        ApiManager.getRelationApi()
            .follow(FollowParam(userId, isFollow))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WrapSingleObserver<Result<FollowResponse>>() {
                override fun onValue(value: Optional<Result<FollowResponse>>) {
                    val result = value.orNull()
                    // result.data may still be null on success, so onSuccess takes a nullable
                    // FollowResponse.
                    if (result != null && result.isSuccess) {
                        onSuccess?.invoke(result.data)
                    } else {
                        // For a business failure the toast comes before onError. For a transport
                        // failure in onFailure the order is reversed, but both get the same
                        // message, or an empty string.
                        val message = result?.message ?: ""
                        AppToast.showToast(message)
                        onError?.invoke(message)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    onError?.invoke(message ?: "")
                    AppToast.showToast(message ?: "")
                }
            })
    }

    /**
     * 显示关注成功弹窗（用于引导开启消息通知）
     */
    fun showFollowSuccessDialog(activity: Activity, trackTitle: String? = null, subjectId: Int? = null) {
        // Tracking is skipped for a null or blank title. trackClick applies the same rule to the
        // button events.
        if (!trackTitle.isNullOrBlank()) {
            EventBuilder("AutoAppClick").apply {
                setTitle(trackTitle)
                setEventName("打开通知弹窗")
                subjectId?.let { put("subjectid", it) }
                track3()
            }
        }
        val dialogParams = DialogParams(
            "关注成功",
            "我知道了",
            "打开通知，实时掌握老师动态",
            "开启通知"
        )
        val confirmDialog = SimpleHintDialog(activity)
        confirmDialog.setTitleText(dialogParams.title)
        confirmDialog.setContentText(dialogParams.contentTv.toString())
        confirmDialog.setLeftTextOnly(dialogParams.leftTv)
        confirmDialog.setRightTextOnly(dialogParams.rightTv)
        // The right button opens the notification settings and then tracks "打开通知". The left button
        // only tracks "关闭通知".
        confirmDialog.setRightClickListener {
            FollowNotifier.openNotificationSettings(activity)
            trackClick("打开通知", trackTitle, subjectId)
        }
        confirmDialog.setLeftClickListener {
            trackClick("关闭通知", trackTitle, subjectId)
        }
        confirmDialog.show()
    }

    /**
     * 收藏/取消收藏视频
     */
    fun collectVideo(video: ShortVideo, onSuccess: (() -> Unit)?, onError: (() -> Unit)?) {
        // The current isFavorited value is passed unchanged, whereas diggVideo inverts isDigged
        // before sending.
        val params = CollectionParam(video.id, video.isFavorited)
        ApiManager.getRelationApi()
            .addCollection(params)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WrapSingleObserver<Result<Any>>() {
                override fun onValue(value: Optional<Result<Any>>) {
                    val result = value.orNull()
                    if (result != null && result.isSuccess) {
                        onSuccess?.invoke()
                    } else {
                        onError?.invoke()
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    onError?.invoke()
                }
            })
    }

    /**
     * 点赞/取消点赞视频
     */
    fun diggVideo(video: ShortVideo, onSuccess: (() -> Unit)?, onError: (() -> Unit)?) {
        val hasDigged = video.isDigged
        // A null or false isDigged becomes true (like), and true becomes false (unlike).
        val newDigState = hasDigged != true
        // A missing id is sent as 0 and a missing count is treated as 0. Both values are captured
        // before the request, so the event uses the count from call time.
        val videoId = video.id ?: 0L
        val originalDiggCount = video.diggCount ?: 0
        val params = ReqParamsBuilder.likeVideo(newDigState, video.isQuanzi)
        
        ApiManager.getRelationApi()
            .likeVideo(videoId, params)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WrapSingleObserver<Result<Any>>() {
                override fun onValue(value: Optional<Result<Any>>) {
                    val result = value.orNull()
                    if (result != null && result.isSuccess) {
                        onSuccess?.invoke()
                        // The EventBus update is posted only for isQuanzi videos, after onSuccess
                        // runs. The ShortVideo object itself is not changed here.
                        if (video.isQuanzi == true) {
                            // Example: a count of 5 with a like gives 6. Unliking from 0 gives -1,
                            // which coerceAtLeast turns into 0.
                            val newDiggCount = originalDiggCount + if (newDigState) 1 else -1
                            EventBus.getDefault().post(
                                LikeDynamicVideoEvent(
                                    videoId, 
                                    newDigState, 
                                    newDiggCount.coerceAtLeast(0)
                                )
                            )
                        }
                    } else {
                        onError?.invoke()
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    onError?.invoke()
                }
            })
    }

    /**
     * 订阅/取消订阅专辑
     */
    fun subscribeAlbum(
        albumId: String, 
        isSubscribe: Boolean, 
        onSuccess: (() -> Unit)? = null,
        onError: (() -> Unit)? = null
    ) {
        val params = SubParam(isSubscribe)
        ApiManager.getRelationApi()
            .followAlbum(albumId, params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<Any>() {
                // ResultSingleObserver only calls onData for a result it accepts, so onSuccess
                // gets no data.
                override fun onData(value: Optional<Any>) {
                    onSuccess?.invoke()
                }
                override fun onFailure(code: Int, message: String?) {
                    onError?.invoke()
                    val context = VisionApplication.getInstance()
                    // When the failure has no message, the request_error string resource is shown
                    // instead.
                    val displayMsg = message ?: context.getString(R.string.request_error)
                    context.showErrorToast(displayMsg)
                }
            })
    }

    /**
     * 切换榜单订阅状态
     * @param activity Activity 上下文，为空时取当前顶层 Activity
     * @param subjectIds 榜单 ID 列表（取第一个）
     * @param isSubscribe true=订阅，false=弹窗确认后取消订阅
     */
    fun toggleSubscribe(
        activity: FragmentActivity?,
        subjectIds: List<Int>,
        isSubscribe: Boolean,
        onSuccess: (() -> Unit)? = null,
        onError: (() -> Unit)? = null
    ) {
        // An explicit activity takes priority, then the top activity if it is a FragmentActivity.
        // If neither is available, nothing happens.
        val targetActivity = activity ?: (VisionApplication.getInstance().getTopActivity() as? FragmentActivity) ?: return
        // Only the first id is used, and an empty list makes the call do nothing. onSuccess and
        // onError are not passed further and never run from this method.
        subjectIds.getOrNull(0)?.let { subjectId ->
            if (isSubscribe) {
                subscribeRankingList(targetActivity, subjectId, isSubscribe)
            } else {
                // Unsubscribing asks for confirmation first. The left button ("确认") sends the
                // request, and the right button ("取消") has no listener set here.
                val dialog = SimpleHintDialog(targetActivity)
                dialog.setTitleText("取消订阅将无法及时收到榜单更新提醒，确认取消？")
                dialog.setRightTextOnly("取消")
                dialog.setRightTextColor(Color.parseColor("#666666"))
                dialog.setLeftTextOnly("确认")
                dialog.setLeftTextColor(Color.parseColor("#4C97FF"))
                dialog.setLeftClickListener {
                    subscribeRankingList(targetActivity, subjectId, isSubscribe)
                }
                dialog.show()
            }
        }
    }

    /**
     * The request runs behind the login gate. A successful result posts a XuanGuFollowEvent with a
     * one-entry map of subjectId to isSubscribe, then shows a toast. Any other result does
     * nothing.
     */
    private fun subscribeRankingList(activity: FragmentActivity, subjectId: Int, isSubscribe: Boolean) {
        LoginHelper.ensureLoginClick(activity) {
            ServiceProvider.getStockService()
                .subscribe(subjectId, isSubscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleObserver<com.brisazo.elderwand.httpprovider.data.Result<*>>() {
                    override fun onData(result: com.brisazo.elderwand.httpprovider.data.Result<*>) {
                        if (result != null && result.isSuccess) {
                            // Example: subjectId 12 with isSubscribe false posts the map
                            // {12=false} and shows "取消订阅".
                            val followMap = hashMapOf(Pair(subjectId, isSubscribe))
                            EventBus.getDefault().post(XuanGuFollowEvent(followMap))
                            if (isSubscribe) {
                                AppToast.showToast("订阅成功")
                            } else {
                                AppToast.showToast("取消订阅")
                            }
                        }
                    }
                })
        }
    }

    /**
     * 上报通知弹窗按钮点击
     */
    private fun trackClick(eventName: String, title: String?, subjectId: Int?) {
        // Without a non-blank title no click event is recorded, so dialogs opened without
        // trackTitle report nothing.
        if (title.isNullOrBlank()) return
        EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName(eventName)
            subjectId?.let { put("subjectid", it) }
            track3()
        }
    }

    /**
     * Called when an article share completes (ShareResultAdapter). The share itself is already
     * recorded through the share's ShareRecord (AppUtil.reportShareRecord), so nothing more is
     * sent for the article here.
     */
    fun onArticleShared(articleId: Int) {}
}
