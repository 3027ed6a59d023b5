/*
 * Opens the app's screens, mostly by asking each target activity's intent factory for an intent
 * and starting it from the given activity, or doing nothing when that activity is null. The
 * immersive video jump first fetches the video, shows a toast when it is unpublished, and
 * otherwise caches it in the feed loader and opens the full-screen player on the app's top
 * activity. A file-level disposable holds that pending fetch so that a newer jump cancels an older
 * one. The policy and rule pages open the web view activity with a page-domain URL packed into web
 * data.
 */
package com.brisazo.vision.vsnapp.ktx

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.google.common.base.Optional
import com.brisazo.data.chat.ChatUser
import com.brisazo.data.event.TargetData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.user.User
import com.brisazo.data.video.MediaVideoData
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.chat.ChatActivity
import com.brisazo.vision.vsnapp.circle.CircleDetailActivity
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.creator.publish.PublishVideoActivity
import com.brisazo.vision.vsnapp.creator.recommend.CreatorRecommendActivity
import com.brisazo.vision.vsnapp.creator.selectvideo.SelectVideoActivity
import com.brisazo.vision.vsnapp.live.hall.paidlive.detail.PaidLiveDetailActivity
import com.brisazo.vision.vsnapp.live.room.LiveAnnouncementActivity
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity
import com.brisazo.vision.vsnapp.me.mergeConflict.MergeConflictActivity
import com.brisazo.vision.vsnapp.me.mergeConflict.MergeScene
import com.brisazo.vision.vsnapp.me.mergeConflict.ShowConflictActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.domain.DomainManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * jump跳转到分享视频的详情，内部做了一次接口请求，判断视频的状态，如果是非发布的状态则不跳转
 */
private var immersiveVideoDisposable: Disposable? = null

/**
 * Checks the video's state with one request before jumping, so a video id alone is enough to open
 * the player.
 */
@SuppressLint("CheckResult")
fun Activity.jumpImmersiveVideoActivity(videoId: Long, hideShareTip: Boolean = false) {
    // Cancels any request still pending from an earlier call, so only the latest video id can open
    // a player and a slow earlier response is dropped.
    immersiveVideoDisposable?.dispose()
    // Results are moved to the main thread because the observer shows toasts and starts
    // activities.
    val single = ApiManager.getVideoApi().getVideoInfo(videoId)
        .observeOn(AndroidSchedulers.mainThread())

    val disposable = object : ResultSingleObserver<ShortVideo>() {
        // An absent Optional turns into null here, which leads to the toast branch.
        override fun onData(value: Optional<ShortVideo>) {
            val video = value.orNull()
            // The nullable flag is compared with != false, so null counts as published and only an
            // explicit false shows the toast; for example isPublished = null still opens the
            // player.
            if (video != null && video.isPublished != false) {
                // A null video id falls back to 0L in the seamless-play data.
                val dataParams = SeamLessPlay(true, 0, 0, 0, video.id ?: 0L)
                // The fetched video is stored in the feed cache as a one-item list before the
                // player starts.
                VideoFeedLoader.storeCache(listOf(video), 1)
                //播放视频
                val dataParamsComposer = FullScreenVideoFactory.createCurrentVideosParams(video)
                VideoFeedLoader.storeCache(listOf(video), 1)
                // The player starts from the app's current top activity, not from the receiver, so
                // it opens on whatever screen is in front when the response arrives; with no top
                // activity nothing opens.
                VisionApplication.getInstance().getTopActivity()?.let {
                    startImmersiveVideoWithDefaults(
                        it, dataParamsComposer, dataParams, hideShareTip
                    )
                }
            } else {
                // Covers both an absent video and one explicitly flagged as unpublished.
                AppToast.showToastRes(R.string.video_off_store)
            }
        }
    }
    // The observer is itself the disposable; it is stored after subscribing so the next call's
    // dispose reaches it.
    single.subscribe(disposable)
    immersiveVideoDisposable = disposable
}

/**
 * A null activity is ignored; pip defaults to false when not given.
 */
fun startImmersiveVideoWithDefaults(
    activity: Activity?, dataParams: FullScreenParams,
    seamlessPlay: SeamLessPlay, pip: Boolean = false,
) {
    activity?.let {
        // needUpdateFinish is false only when launched from an anchor home or another immersive
        // video screen, and true from every other activity; the flag goes into the player intent.
        val needUpdateFinish = !(it is AnchorHomeActivity || it is ImmersiveVideoActivity)
        val intentImmersiveVideo = ImmersiveVideoActivity.createIntent(
            it,
            dataParams, seamlessPlay, needUpdateFinish, pip
        )
        it.startActivity(intentImmersiveVideo)
    }
}

/**
 * Every target argument is optional and passed through unchanged; the trailing argument to the
 * live room intent is always false here.
 */
fun gotoLiveRoom(
    activity: Activity?,
    anchor: NLiveAnchor? = null,
    liveId: String? = null,
    tapeId: String? = null,
    pip: Boolean = false,
) {
    activity?.let {
        it.startActivity(
            LiveRoomActivity.newIntent(
                it,
                anchor,
                liveId,
                tapeId,
                pip,
                false
            )
        )
    }
}

/**
 * isSeriesLive defaults to false but callers may still pass null.
 */
fun gotoPaidLiveDetail(
    activity: Activity?,
    liveId: String?,
    isSeriesLive: Boolean? = false
) {
    activity?.let {
        it.startActivity(
            PaidLiveDetailActivity.createIntent(it, liveId, isSeriesLive)
        )
    }
}

/**
 * Opens the user service agreement in the web view, titled from a string resource and with the
 * H5-title flag on.
 */
fun Activity.gotoUserAgreement() {
    val userAgreement = getString(R.string.user_service_protocol)
    val intent = Intent(this, WebViewActivity::class.java).apply {
        // The URL is the page domain that DomainManager resolves for this endpoint constant; the
        // other web pages below build their URLs the same way.
        val webUrl = DomainManager.getPageDomain(ApiEndpoints.SERVICE_PROTOCOL)
        putExtra(
            WebViewActivity.webDataKey,
            WebViewData.Builder(webUrl).run {
                title(userAgreement)
                canShowH5Title(true)
                build()
            }
        )
    }
    startActivity(intent)
}

/**
 * Same web view setup as the user agreement, for the risk tip and disclaimer page.
 */
fun Activity.gotoRiskTipAndDisclaimer(){
    val riskTipAndDisclaimer = getString(R.string.risk_tip_and_disclaimer)
    val intent = Intent(this, WebViewActivity::class.java).apply {
        val webUrl = DomainManager.getPageDomain(ApiEndpoints.RISK_TIP_AND_DISCLAIMER)
        putExtra(
            WebViewActivity.webDataKey,
            WebViewData.Builder(webUrl).run {
                title(riskTipAndDisclaimer)
                canShowH5Title(true)
                build()
            }
        )
    }
    startActivity(intent)
}

/**
 * Same web view setup, for the personal information page.
 */
fun Activity.gotoPrivacyPersonalInformation() {
    val userAgreement = getString(R.string.privacy_personal_information)
    val intent = Intent(this, WebViewActivity::class.java).apply {
        val webUrl = DomainManager.getPageDomain(ApiEndpoints.PERSONAL_INFORMATION)
        putExtra(
            WebViewActivity.webDataKey,
            WebViewData.Builder(webUrl).run {
                title(userAgreement)
                canShowH5Title(true)
                build()
            }
        )
    }
    startActivity(intent)
}

/**
 * Same web view setup, for the third-party SDK list page.
 */
fun Activity.gotoPrivacyThirdSdkList() {
    val userAgreement = getString(R.string.privacy_third_sdk_list)
    val intent = Intent(this, WebViewActivity::class.java).apply {
        val webUrl = DomainManager.getPageDomain(ApiEndpoints.THIRD_SDK_LIST)
        putExtra(
            WebViewActivity.webDataKey,
            WebViewData.Builder(webUrl).run {
                title(userAgreement)
                canShowH5Title(true)
                build()
            }
        )
    }
    startActivity(intent)
}

/**
 * Same web view setup, for the disclaimer page.
 */
fun Activity.gotoPrivacyDisclaimer() {
    val userAgreement = getString(R.string.disclaimer)
    val intent = Intent(this, WebViewActivity::class.java).apply {
        val webUrl = DomainManager.getPageDomain(ApiEndpoints.DISCLAIMER)
        putExtra(
            WebViewActivity.webDataKey,
            WebViewData.Builder(webUrl).run {
                title(userAgreement)
                canShowH5Title(true)
                build()
            }
        )
    }
    startActivity(intent)
}

/**
 * Same web view setup, for the permission request page.
 */
fun Activity.gotoPrivacyPermissionRequest() {
    val userAgreement = getString(R.string.privacy_permission_request)
    val intent = Intent(this, WebViewActivity::class.java).apply {
        val webUrl = DomainManager.getPageDomain(ApiEndpoints.PERMISSION_REQUEST)
        putExtra(
            WebViewActivity.webDataKey,
            WebViewData.Builder(webUrl).run {
                title(userAgreement)
                canShowH5Title(true)
                build()
            }
        )
    }
    startActivity(intent)
}

/**
 * Same web view setup, for the privacy declaration page.
 */
fun Activity.gotoPrivacyInformationProtection() {
    val userAgreement = getString(R.string.privacy_declaration)
    val intent = Intent(this, WebViewActivity::class.java).apply {
        val webUrl = DomainManager.getPageDomain(ApiEndpoints.PRIVACY_DECLARATION)
        putExtra(
            WebViewActivity.webDataKey,
            WebViewData.Builder(webUrl).run {
                title(userAgreement)
                canShowH5Title(true)
                build()
            }
        )
    }
    startActivity(intent)
}

/**
 * Same web view setup, for the qualification photo page.
 */
fun Activity.gotoQualificationPhoto() {
    val qualificationPhoto = getString(R.string.qualification_photo)
    val intent = Intent(this, WebViewActivity::class.java).apply {
        val webUrl = DomainManager.getPageDomain(ApiEndpoints.QUALIFICATION_PHOTO)
        putExtra(
            WebViewActivity.webDataKey,
            WebViewData.Builder(webUrl).run {
                title(qualificationPhoto)
                canShowH5Title(true)
                build()
            }
        )
    }
    startActivity(intent)
}

/**
 * Video data, topic name and target data go straight to the publish screen; any of them may be
 * null.
 */
fun gotoPublishVideo(
    activity: Activity?,
    videoData: MediaVideoData?,
    topicName: String?,
    targetData: TargetData?
) {
    activity?.let {
        it.startActivity(
            PublishVideoActivity.newIntent(
                it,
                videoData,
                topicName,
                targetData
            )
        )
    }
}

/**
 * A null activity is ignored; target data is forwarded to the select-video intent by name.
 */
fun gotoSelectVideo(
    activity: Activity?,
    topicName: String? = null,
    targetData: TargetData? = null
) {
    activity?.let {
        it.startActivity(
            SelectVideoActivity.createIntent(
                activity,
                targetData = targetData
            )
        )
    }
}

/**
 * Unlike the Activity extensions above, it takes a nullable activity and reads the title from it
 * inside the apply block.
 */
fun gotoVipStrategy(activity: Activity?) {
    activity?.let {
        val intent = Intent(it, WebViewActivity::class.java).apply {
            val vipStrategyTitle = it.getString(R.string.web_view_vip_strategy_title)
            val webUrl = DomainManager.getPageDomain(ApiEndpoints.VIP_STRATEGY)
            putExtra(
                WebViewActivity.webDataKey,
                WebViewData.Builder(webUrl).run {
                    title(vipStrategyTitle)
                    canShowH5Title(true)
                    build()
                }
            )
        }
        activity.startActivity(intent)
    }
}

/**
 * The verify code and scene are non-null and passed to the merge conflict screen as given.
 */
fun gotoMergeConflict(
    activity: Activity?,
    mergeVerifyCode: String,
    scene: MergeScene
) {
    activity?.let {
        it.startActivity(
            MergeConflictActivity.createIntent(
                activity,
                mergeVerifyCode,
                scene
            )
        )
    }
}

/**
 * Both users, the verify code and the scene are passed together to the conflict display screen.
 */
fun gotoShowConflict(
    activity: Activity?,
    currentUser: User,
    retainUser: User,
    mergeVerifyCode: String,
    scene: MergeScene
) {
    activity?.let {
        it.startActivity(
            ShowConflictActivity.newIntent(
                activity,
                currentUser,
                retainUser,
                mergeVerifyCode,
                scene
            )
        )
    }
}

/**
 * A null activity is ignored; otherwise the recommend screen opens with no extra data.
 */
fun gotoCreatorRecommend(activity: Activity?) {
    activity?.let {
        it.startActivity(CreatorRecommendActivity.newIntent(activity))
    }
}

/**
 * Same web view setup as the VIP strategy page, titled with the fans rule string.
 */
fun gotoFansRule(activity: Activity?) {
    activity?.let {
        val intent = Intent(it, WebViewActivity::class.java).apply {
            val fansRuleTitle = it.getString(R.string.fans_rule)
            val webUrl = DomainManager.getPageDomain(ApiEndpoints.FANS_RULE)
            putExtra(
                WebViewActivity.webDataKey,
                WebViewData.Builder(webUrl).run {
                    title(fansRuleTitle)
                    canShowH5Title(true)
                    build()
                }
            )
        }
        activity.startActivity(intent)
    }
}

/**
 * A null album id is sent as an empty string, while title, publish time, cover and subscription
 * state pass through and may be null.
 */
fun gotoAlbumDetail(
    activity: Activity?,
    albumId: String?,
    title: String?,
    publishTime: Long? = null,
    coverUrl: String? = null,
    hadSubscribed: Boolean? = null
) {
    activity?.let {
        it.startActivity(
            AlbumDetailActivity.newIntent(
                it,
                albumId ?: "",
                title,
                publishTime,
                coverUrl,
                hadSubscribed
            )
        )
    }
}

/**
 * A null anchor id is sent as an empty string.
 */
fun gotoAnchorHome(activity: Activity?, anchorId: String?) {
    activity?.let {
        it.startActivity(
            AnchorHomeActivity.buildIntent(activity, anchorId ?: "")
        )
    }
}

/**
 * No title is set on the web data, so only the H5-title flag is configured for the prize page.
 */
fun gotoMyPrize(activity: Activity?) {
    activity?.let {
        val intent = Intent(it, WebViewActivity::class.java).apply {
            val webUrl = DomainManager.getPageDomain(ApiEndpoints.MY_PRIZE)
            putExtra(
                WebViewActivity.webDataKey,
                WebViewData.Builder(webUrl).run {
                    canShowH5Title(true)
                    build()
                }
            )
        }
        activity.startActivity(intent)
    }
}

/**
 * Like the prize page, there is no title, only the H5-title flag.
 */
fun gotoHotAuthorRank(activity: Activity?) {
    activity?.let {
        val intent = Intent(it, WebViewActivity::class.java).apply {
            val webUrl = DomainManager.getPageDomain(ApiEndpoints.HOT_AUTHOR_RANK)
            putExtra(
                WebViewActivity.webDataKey,
                WebViewData.Builder(webUrl).run {
                    canShowH5Title(true)
                    build()
                }
            )
        }
        activity.startActivity(intent)
    }
}

/**
 * Builds a chat user whose id falls back to an empty string, while nickname and avatar stay
 * nullable.
 */
fun gotoChat(activity: Activity?, userId: String?, nickname: String?, avatarUrl: String?) {
    activity?.let {
        val user = ChatUser(userId.orEmpty(), nickname, avatarUrl)
        it.startActivity(ChatActivity.createIntent(it, user))
    }
}

/**
 * A null circle id is sent as an empty string.
 */
fun gotoCircleDetail(activity: Activity?, circleId: String?) {
    activity?.let {
        it.startActivity(
            CircleDetailActivity.newIntent(it, circleId.orEmpty())
        )
    }
}

/**
 * The program id is required; a null activity is ignored.
 */
fun gotoLiveAnnouncement(activity: Activity?, programId: String) {
    activity?.let {
        it.startActivity(
            LiveAnnouncementActivity.createIntent(it, programId)
        )
    }
}
