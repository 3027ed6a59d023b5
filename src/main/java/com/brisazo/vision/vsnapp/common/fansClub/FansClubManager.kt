/*
 * Runs the paid flow for joining a fans club for one FragmentActivity. loadCountInfo stores the
 * chosen club and fetches the account balance. handleCountInfo and purchaseFansClub then either
 * open the pay-password check or offer a recharge. The pay dialog's result listener calls
 * requestJoinFansClub. On success, that method tells the listener, posts a FansClubEvent, follows
 * the author and caches the fans level. Each of the three request kinds keeps its own disposable,
 * which is disposed before a new request of the same kind and again in release.
 */
package com.brisazo.vision.vsnapp.common.fansClub

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.google.common.base.Optional
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.brisazo.data.FansClubDetail
import com.brisazo.data.Result
import com.brisazo.data.follow.FollowParam
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.live.FansClub
import com.brisazo.data.live.JoinFansClubData
import com.brisazo.data.user.CountInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.eventbus.FansClubEvent
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity
import com.brisazo.vision.vsnapp.live.widget.FansLevelCache
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.pay.ReChargeActivity
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.dialog.ChooseDialog
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordManager
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordStatus
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.domain.DomainManager
import org.greenrobot.eventbus.EventBus

/**
 * 粉丝团
 *        1. 获取账户余额
 *        2. 支持购买，提交支付
 */
class FansClubManager(val context: FragmentActivity) {

    /**
     * Rebuilt by setupPayDialog on every purchase the balance can cover, so each purchase gets
     * freshly wired listeners.
     */
    private var payDialog: PayPasswordManager? = null

    /**
     * Receives join outcomes; release sets it to null, so results that arrive afterwards are not
     * delivered.
     */
    private var listener: FansClubJoinListener? = null

    /**
     * Only the latest balance request is tracked; the observer object itself is stored, since it
     * doubles as the Disposable.
     */
    private var fetchInfoDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Remembered by loadCountInfo so that the balance callback knows which club to buy; it is
     * overwritten by each later call.
     */
    private var fansClub: FansClub? = null
    private var joinDisposable: io.reactivex.disposables.Disposable? = null
    private var followDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * These helpers dispose the stored subscription and clear the field, so a repeated call or
     * release does nothing to an already-cleared request.
     */
    private fun disposeFollow() {
        followDisposable?.dispose()
        followDisposable = null
    }

    private fun disposeJoin() {
        joinDisposable?.dispose()
        joinDisposable = null
    }

    private fun disposeFetchInfo() {
        fetchInfoDisposable?.dispose()
        fetchInfoDisposable = null
    }

    /**
     * The status listener reacts only when the host is a VisionBaseActivity: it calls onPageHidden
     * when the dialog opens and hideLoading otherwise.
     */
    private fun setupPayDialog() {
        payDialog = PayPasswordManager(context).also {
            it.setStatusListener { status, isOpenDialog ->
                if (context is VisionBaseActivity<*>) {
                    if (isOpenDialog) {
                        context.onPageHidden()
                    }else {
                        context.hideLoading()
                    }
                }
            }

            // Both password-entered and no-password results start the join, with s passed as the
            // password; the safe cast makes a payload that is not a FansClub a no-op.
            it.setResultListener { status, s, obj ->
                when (status) {
                    PayPasswordStatus.INPUT_PASSWORD ,
                    PayPasswordStatus.NO_PASSWORD -> {
                        (obj as? FansClub)?.let { fansClub ->
                            requestJoinFansClub(fansClub, s)
                        }
                    }
                    else -> {}
                }
            }

            // Only errors from the has-password check are shown, with a fixed network-error text
            // when s is null.
            it.setErrorListener { status, s ->
                when (status) {
                    PayPasswordStatus.CHECK_HAS_PASSWORD -> AppToast.showToast(s ?: "网络异常,请重试")
                    else -> {}
                }
            }
        }
    }

    /**
     * Nothing happens unless loadCountInfo stored a club; login is checked again when the balance
     * arrives.
     */
    private fun handleCountInfo(countInfo: CountInfo) {
        fansClub?.let { fansClub ->
            if (UserHelper.isLoggedIn()) {
                purchaseFansClub(fansClub, countInfo)
            } else {
                LoginDialogFragment.showLoginFragment(context.supportFragmentManager)
            }
        }
    }

    /**
     * A null price or null coin count is treated as 0. For example, a price of 30 with a balance
     * of 50 proceeds to the pay check, while a balance of 20 goes to the recharge branch.
     */
    private fun purchaseFansClub(fansClub: FansClub, countInfo: CountInfo) {
        val coins: Double = fansClub.price ?: 0.toDouble()
        if ((countInfo.coin ?: 0.toDouble()) >= coins) {
            setupPayDialog()
            // The pay check runs only inside the callback passed to BindPhoneLoginUtil.showLogin,
            // with the club as payload so that the result listener can recover it.
            BindPhoneLoginUtil.showLogin(context) {
                payDialog?.checkPayWithPayload(coins, fansClub)
            }
        } else {
            // When recharging is switched off online, the user only gets a toast instead of the
            // recharge dialog.
            if (OnlineConfigFlags.isRechargeDisabled()) {
                AppToast.showToast(context.resources.getString(R.string.recharge_tip))
            } else {
                showInsufficientBalanceDialog(fansClub)
            }
        }
    }

    /**
     * Any earlier join subscription is disposed first, so only the newest join's callbacks reach
     * the listener and the event bus.
     */
    private fun requestJoinFansClub(fansClub: FansClub, password: String?) {
        disposeJoin()

        val observable = ApiManager.getRelationApi().joinFansClub(
            JoinFansClubData(
                fansClub.authorUid,
                password,
                fansClub.productId
            )
        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        val restObserver = object : ResultSingleObserver<FansClubDetail>() {

            // The listener always hears false, but the failure event is posted only when the club
            // has an author uid.
            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                fansClub.authorUid?.let {
                    EventBus.getDefault().post(FansClubEvent(false, it, null))
                }
                listener?.onJoinResult(false, null)
                if (!message.isNullOrBlank()) {
                    AppToast.showToast(message)
                }
            }

            // The listener hears true even if the body is empty; the event, the auto-follow and
            // the level cache need an author uid taken from the response rather than from the
            // requested club.
            override fun onData(value: Optional<FansClubDetail>) {
                val detail: FansClubDetail? = value.orNull()
                listener?.onJoinResult(true, detail)
                detail?.fansClub?.authorUid?.let {uid ->
                    EventBus.getDefault().post(FansClubEvent(true, uid, detail))
                    followUser(uid, true)
                    FansLevelCache.saveFansLevel(uid, detail.currUser?.fansClubLevel)
                }
            }
        }
        observable.subscribeWith(restObserver)
        joinDisposable = restObserver
    }

    /**
     * The confirm button opens recharge inside the live room when that is the top activity;
     * otherwise it starts ReChargeActivity for a result. Both buttons dismiss the dialog and
     * report the click to Sensors tracking.
     */
    private fun showInsufficientBalanceDialog(fansClub: FansClub) {
        val builder = ChooseDialog.Builder(context)
        builder.setTitle("提示")
        builder.setMessage("您的可用余额不足购买${fansClub.name}")
        builder.setConfirmButton("充值") { dialog, which ->
            val topActivity = VisionApplication.getInstance().getTopActivity()
            if (topActivity is LiveRoomActivity) {
                topActivity.openRecharge()
            } else {
                context.startActivityForResult(ReChargeActivity.createIntent(context, "type_recharge", 0.0),
                    10001
                )
            }
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        builder.setCancelButton("取消") { dialog, which ->
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        val dialog = builder.build()
        dialog.show()
    }

    /**
     * Disposes any pending follow first, so a second call drops the first one's callback.
     * FollowAuthorEvent is posted only for a non-null, successful result, and failures are silent.
     */
    fun followUser(userId: String, isFollow: Boolean) {
        disposeFollow()

        val observable = ApiManager.getRelationApi().follow(FollowParam(userId, isFollow))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        val singleObserver = object : WrapSingleObserver<Result<FollowResponse>>() {
            override fun onValue(value: Optional<Result<FollowResponse>>) {
                val result = value.orNull()
                if (result != null && result.isSuccess) {
                    EventBus.getDefault().post(FollowAuthorEvent(isFollow, userId))
                }
            }
        }
        observable.subscribeWith(singleObserver)
        followDisposable = singleObserver
    }

    /**
     * Opens the same rules page as openFansRule, differing only by the appended #privilege
     * fragment.
     */
    fun openFansRuleWithPrivilege() {
        val intent = Intent(context, WebViewActivity::class.java).apply {
            putExtra(
                WebViewActivity.webDataKey,
                WebViewData.Builder("${DomainManager.getPageDomain(ApiUrls.FANS_RULE)}#privilege")
                    .title(context.getString(R.string.fans_rule))
                    .canShowH5Title(true)
                    .build()
            )
        }
        context.startActivity(intent)
    }

    fun openFansRule() {
        val intent = Intent(context, WebViewActivity::class.java).apply {
            putExtra(
                WebViewActivity.webDataKey,
                WebViewData.Builder(DomainManager.getPageDomain(ApiUrls.FANS_RULE))
                    .title(context.getString(R.string.fans_rule))
                    .canShowH5Title(true)
                    .build()
            )
        }
        context.startActivity(intent)
    }

    /**
     * 支付之前需要先请求获取账户余额，在回调中处理
     */
    fun loadCountInfo(fansClub: FansClub?) {
        // A null club does nothing. When logged out, the user gets the login dialog and the club
        // is not stored; because let is inline, the return exits loadCountInfo itself.
        fansClub?.let {
            if (!UserHelper.isLoggedIn()) {
                LoginDialogFragment.showLoginFragment(context.supportFragmentManager)
                return
            }
            this.fansClub = it
            disposeFetchInfo()
            val observable = ApiManager.getRelationApi().getUserCountInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

            val singleObserver = object : ResultSingleObserver<CountInfo>() {

                // A failed balance fetch only shows a toast; the join listener is not told.
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    if (!message.isNullOrBlank()) {
                        AppToast.showToast(message)
                    }
                }

                // An empty balance body is ignored, so no purchase step follows.
                override fun onData(value: Optional<CountInfo>) {
                    val countInfo = value.orNull()
                    if (countInfo != null) {
                        handleCountInfo(countInfo)
                    }
                }
            }
            observable.subscribeWith(singleObserver)
            fetchInfoDisposable = singleObserver
        }
    }

    /**
     * Call when the host is going away; it drops all three pending responses and stops join
     * results reaching the listener.
     */
    fun release() {
        disposeFetchInfo()
        disposeJoin()
        listener = null
        disposeFollow()
    }

    fun setJoinListener(listener: FansClubJoinListener) {
        this.listener = listener
    }
}
