/*
 * Loads an anchor's home page data and times a one-off follow prompt. loadAnchorPage zips six
 * requests through ResultCombiner and posts each part under a string key, which dispatchEvent
 * matches to an AnchorHomeView call. The fans club, subscription and program loaders post under
 * the same keys on their own. followRunnable, armed in onCreate, shares pendingRefresh with
 * onVisible, so a prompt that comes due while the page is hidden runs on the next show.
 * onFragmentStop cancels the prompt along with the fans club request.
 */
package com.brisazo.vision.vsnapp.anchor

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.AnchorColumnSubscription
import com.brisazo.data.Result
import com.brisazo.data.live.FansClub
import com.brisazo.data.live.LiveProgram
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.AnchorCountInfo
import com.brisazo.data.main.AnchorInfo
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.common.comment.widght.WidgetTypeName
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.combine.Combine6
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 主播主页提示去关注的逻辑
 */
class AnchorFragmentPresenter(view: AnchorHomeView, private var anchorInfo: AnchorInfo?)
    : LazyFragmentPresenter<AnchorHomeView>(view) {

    /**
     * Uses the looper of the thread that builds the presenter; cancelFollowPrompt removes the
     * queued runnable.
     */
    private val handler = Handler()
    /**
     * True only when followRunnable last ran while the page was hidden; onVisible then reruns it.
     */
    private var pendingRefresh = false

    // Shows the follow prompt once per anchor while visible; otherwise retries when the page becomes visible
    private val followRunnable = Runnable {
        val visible = isVisibleToUser
        // flags is keyed by userId and lives on FollowAnchorDialogHelper, not on this presenter,
        // so each anchor is prompted once even across new presenters.
        if (visible && anchorInfo != null && !anchorInfo!!.isFollowed
                && FollowAnchorDialogHelper.flags.get(anchorInfo!!.userId ?: "") != true) {
            view.showEmpty()
            FollowAnchorDialogHelper.flags[anchorInfo!!.userId!!] = true
        }
        // For example, if the delay ends while another tab shows, pendingRefresh becomes true and
        // onVisible reruns this; if the page is shown, it is false, so there is no repeat.
        pendingRefresh = !visible
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // A presenter built with a null AnchorInfo never prompts.
        if (anchorInfo != null) { scheduleFollowPrompt() }
    }

    override fun onVisible() {
        super.onVisible()
        // Runs at once, without the delay, and only after a run that happened while hidden.
        if (anchorInfo != null && !anchorInfo!!.isFollowed && pendingRefresh) {
            followRunnable.run()
        }
    }

    fun cancelFollowPrompt() {
        handler.removeCallbacks(followRunnable)
        // Clearing this as well means a later onVisible does not revive a cancelled prompt.
        pendingRefresh = false
    }

    private fun scheduleFollowPrompt() {
        anchorInfo?.let {
            if (!it.isFollowed) {
                handler.postDelayed(followRunnable, AnchorTiming.intervalMillis)
            }
        }
    }

    fun loadAnchor(authorUserId: String, isSelf: Boolean = false, showLoading: Boolean = true) {
        loadAnchorPage(authorUserId, isSelf)
    }

    private fun loadAnchorPage(userId: String, isSelf: Boolean) {
        clearDisposables()
        val httpApiFactory = HttpApiFactory.instance
        val anchorInfo = requestAnchorInfo(userId, isSelf)
        val countInfo = httpApiFactory.relationApi.getAnchorCountInfo(userId)
        val adInfoRequest = httpApiFactory.relationApi.getBannersByAuthor(WidgetTypeName.author, userId)
        val fansClubRequest = loadFansClub(userId)
        val floatRequest = httpApiFactory.relationApi.getBannersByAuthor(WidgetTypeName.authorSuspension, userId)
        val subscriptionRequest = loadColumnSubscription(userId)
        // zip emits once all six Singles succeed and errors as soon as one of them errors;
        // requests run on io, and results reach the view on the main thread.
        val request = Single.zip(anchorInfo, countInfo, adInfoRequest, fansClubRequest, floatRequest, subscriptionRequest, ResultCombiner)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val requestObserver = object : WrapSingleObserver<Combine6<AnchorInfo, AnchorCountInfo, List<NLiveBanner>, FansClub, List<NLiveBanner>, AnchorColumnSubscription>>() {
            override fun onFailure(code: Int, message: String?) {
                view.showError()
            }

            override fun onValue(value: Optional<Combine6<AnchorInfo, AnchorCountInfo, List<NLiveBanner>, FansClub, List<NLiveBanner>, AnchorColumnSubscription>>) {
                // Drops everything when ResultCombiner's flag is false, that is when the anchor,
                // count or author banner request failed, even if fans club or subscription data
                // arrived.
                value.orNull()?.takeIf { it.success }?.let {
                    postEvent("key_anchor_info", it.t1)
                    // dispatchEvent hard-casts the count payload, so that event is posted only
                    // with a non-null value.
                    if (it.t2 == null) {
                        view.showLoading()
                    } else {
                        postEvent("key_anchor_count_info", it.t2)
                    }
                    postEvent(adInfoKey, it.t3)
                    postEvent(fansClubInfoKey, it.t4)
                    postEvent("key_float_ad_info", it.t5)
                    postEvent("key_anchor_column_subscription", it.t6)
                }
            }
        }
        request.subscribe(requestObserver)
        addDisposable(requestObserver)
    }

    private fun requestAnchorInfo(userId: String, isSelf: Boolean): Single<Result<AnchorInfo>> {
        // Own page: wraps the AnchorInfo given at construction, and no request is made.
        return if (isSelf) Single.just(Result<AnchorInfo>().apply { data = anchorInfo })
        else HttpApiFactory.instance.relationApi.getAuthorInfo(userId)
    }

    private fun loadColumnSubscription(userId: String): Single<Result<AnchorColumnSubscription>> {
        // When userId equals UserHelper.user.userId, this returns a Result with null data and
        // sends no request.
        return if (UserHelper.user.userId == userId) {
            Single.just(Result<AnchorColumnSubscription>().apply { data = null })
        } else {
            HttpApiFactory.instance.relationApi.getAuthorColumnSubscription(authorUid = userId)
        }
    }

    fun loadColumnSubscriptionAsync(userId: String?) {
        if (userId != null) {
            // Waits one second, then posts the data even when it is null; a null userId does
            // nothing.
            Single.just(1).delay(1, TimeUnit.SECONDS)
                    .flatMap { loadColumnSubscription(userId) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultSingleObserver<AnchorColumnSubscription>() {
                        override fun onData(value: Optional<AnchorColumnSubscription>) {
                            postEvent("key_anchor_column_subscription", value.orNull())
                        }
                    })
        }
    }

    private var fansClubDisposable: Disposable? = null
    fun loadFansClubAsync(userId: String) {
        // Only the latest userId's result is posted; this disposable is kept apart from
        // addDisposable and dropped in onFragmentStop.
        cancelFansClubRequest()
        val observer = loadFansClub(userId).observeOn(AndroidSchedulers.mainThread())
        val disposable = observer.subscribeWith(object : ResultSingleObserver<FansClub>() {
            override fun onData(value: Optional<FansClub>) {
                postEvent(fansClubInfoKey, value.orNull())
            }
        })
        fansClubDisposable = disposable
    }

    private fun cancelFansClubRequest() {
        fansClubDisposable?.dispose()
        fansClubDisposable = null
    }

    private fun loadFansClub(userId: String): Single<Result<FansClub>> {
        return HttpApiFactory.instance.relationApi.getFansClubInfo(userId)
    }

    private var programDisposable: Disposable? = null
    fun loadProgram(detailId: Int, flag: Boolean) {
        // At most one program order request is active; the earlier one is disposed.
        programDisposable?.dispose()
        val params = HashMap<String, Any>()
        params["detailId"] = detailId
        params["flag"] = flag
        val request = HttpApiFactory.instance.relationApi.submitRoomProgramOrder(params)
                .observeOn(AndroidSchedulers.mainThread())
        programDisposable = request.subscribeWith(object : ResultSingleObserver<LiveProgram>() {
            override fun onData(value: Optional<LiveProgram>) {
                // The flag travels with the result, e.g. (true, program) or (false, null), for
                // showLiveProgram.
                postEvent("key_anchor_order_program", flag, value.orNull())
            }

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                // Shows a toast only when the server gave a message.
                message?.let { AppToast.showToast(it) }
            }
        })
        addDisposable(programDisposable!!)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        // The as? casts with fallbacks turn missing payloads into null or an empty banner list;
        // only the count event casts hard.
        when (key) {
            "key_anchor_count_info" -> view.onCountInfoLoaded(data[0] as AnchorCountInfo)
            adInfoKey -> view.showBanners(data[0] as? List<NLiveBanner> ?: emptyList())
            "key_anchor_info" -> view.showAnchorInfo(data[0] as? AnchorInfo)
            fansClubInfoKey -> view.showFansClub(data[0] as? FansClub)
            "key_float_ad_info" -> view.showBannerList(data[0] as? List<NLiveBanner> ?: emptyList())
            "key_anchor_column_subscription" -> view.showColumnSubscription(data[0] as? AnchorColumnSubscription)
            "key_anchor_order_program" -> view.showLiveProgram(data[0] as? Boolean ?: false, data[1] as? LiveProgram)
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // The zipped page load and the program request are left running here.
        cancelFollowPrompt()
        cancelFansClubRequest()
    }

    /**
     * These keys are shared by the posting methods and dispatchEvent.
     */
    private val adInfoKey = "adInfo"
    private val fansClubInfoKey = "liveDataFansClubInfo"
}
