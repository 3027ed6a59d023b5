/*
 * Declares the display callbacks a live room screen implements. They span room status and
 * audience, comments and gifts, co-hosting invitations and results, draws and chests, the fans
 * club, red-packet tasks, goods, recharge and locked-room checks. Many parameters are nullable, so
 * implementations must render a missing payload without failing. Default arguments are declared
 * only here: a Kotlin override may not restate them, and callers always get the interface's
 * defaults.
 */
package com.brisazo.vision.vsnapp.live.room.view

import com.brisazo.data.FansLevelProgress
import com.brisazo.data.live.AuthorWishGift
import com.brisazo.data.live.AuthorWishGiftData
import com.brisazo.data.live.ChestStatus
import com.brisazo.data.live.ColorfulBarrageComment
import com.brisazo.data.live.FirstRechargeData
import com.brisazo.data.live.HbTaskData
import com.brisazo.data.live.LiveDanMuColorConfig
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.LiveGoodsData
import com.brisazo.data.live.LiveGuideRewardData
import com.brisazo.data.live.LiveHbAmountBestData
import com.brisazo.data.live.LiveLinkData
import com.brisazo.data.live.LiveNoticeData
import com.brisazo.data.live.LiveRecommendAuthors
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.LiveUserJoinFansClubData
import com.brisazo.data.live.LuckyDrawConfig
import com.brisazo.data.live.LuckyDrawData
import com.brisazo.data.live.MegaGift
import com.brisazo.data.live.MixRecordUser
import com.brisazo.data.live.MqttLiveLotteryTask
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveNotify
import com.brisazo.data.live.PwdLiveCheckResult
import com.brisazo.data.live.SendGift
import com.brisazo.data.live.UserGiftBoxNum
import com.brisazo.data.user.User
import com.brisazo.push.data.JoinMixSession
import com.brisazo.push.data.MixSessionResult
import com.brisazo.push.data.MixStatus
import com.brisazo.push.data.MixType
import com.brisazo.push.data.SessionStatus
import com.belromex.mvpframework.view.BaseView

interface LiveRoomView : BaseView {

    /**
     * The code is nullable, so implementations need a branch for a status that was not supplied.
     */
    fun showStatusCode(code: Int?)
    fun showOnlineUsers(users: List<User>)
    fun showTopUsers(users: List<User>)
    fun showTagList(tagList: List<String>)
    fun showGiftList(gifts: List<LiveGift>?)
    /**
     * Unlike onFollowResult, showMessage has no default here, so every caller must choose it.
     */
    fun showFollowState(isFollowed: Boolean, showMessage: Boolean)
    /**
     * Both defaults are true, so onFollowResult(true) shows a message and refreshes.
     * onFollowResult(true, refresh = false) still shows the message but skips the refresh.
     */
    fun onFollowResult(isFollowed: Boolean, showMessage: Boolean = true, refresh: Boolean = true)
    fun showError(message: String)
    fun showEmptyView()
    fun showMessage(message: String)
    fun showWarning(message: String)
    fun showTips(tips: String)
    fun showAnchor(anchor: NLiveAnchor)
    fun showAnchorInfo(anchor: NLiveAnchor)
    fun showBanner3(banner: LiveRoomBannerData?)
    fun showBlockedList(blockList: List<String>)
    fun showComment(comment: NComment)
    fun showChatComment(comment: NComment)
    fun showSendGift(gift: SendGift)
    fun showColorfulBarrage(comment: ColorfulBarrageComment)
    fun showColorfulComment(comment: NComment, config: LiveDanMuColorConfig?)
    /**
     * showMegaGift takes a nullable MegaGift, while showSendGift always receives a SendGift.
     */
    fun showMegaGift(megaGift: MegaGift?)
    fun showLiveNotify(liveNotify: NLiveNotify)
    fun showAuthorWish(gift: AuthorWishGift?)
    fun showAuthorWishData(authorWishData : AuthorWishGiftData)
    fun updateRoomCount(count: Long, animate: Boolean)
    fun onRoomClosed()
    /**
     * recordId, recordType and audienceUid arrive as separate raw values, not as the MixRecordUser
     * object that showMixRecordStatus receives.
     */
    fun showMixInvite(recordId: Int, recordType: String, audienceUid: String, mixType: MixType)
    //显示连麦嘉宾申请信息
    fun showMixRecordStatus(recordUser: MixRecordUser, recordType: MixStatus, mixType: MixType)
    //显示速配会话邀请
    fun showJoinMixSession(session: JoinMixSession, anchorId: String, mixType: MixType)
    //显示速配结果
    fun showMixResult(anchorId: String, sessionResult: MixSessionResult)
    /**
     * Both lucky draw callbacks take nullable payloads, and the draw result callback further down
     * takes the same LuckyDrawData type.
     */
    fun showLuckyDraw(notify: LuckyDrawData?)
    fun showLuckyDrawConfig(config: LuckyDrawConfig?)
    /**
     * showChestStatus and showChestList take the same nullable chest list, so an implementation
     * may receive null from either one.
     */
    fun showChestStatus(chests: List<ChestStatus>?)
    //定时宝箱
    fun showChestList(chests: List<ChestStatus>?)
    fun showCountdown(countdown: Long)
    fun hideProgress()
    fun hideAllPanels()
    fun dismissDialog()
    //显示连麦提示弹框
    fun showSessionStatus(tips: SessionStatus)
    //返回礼物盒子可用礼币
    fun showGiftBoxNum(num: UserGiftBoxNum?)
    //展示粉丝等级
    fun showFansLevel(progress: FansLevelProgress?)
    //展示粉丝加入消息
    fun showFansClubJoin(userInfo: LiveUserJoinFansClubData)
    /**
     * showTagList takes a non-null list but showTags accepts null, so the two cannot share a body
     * without a null check.
     */
    fun showTags(tagList: List<String>?)
    //展示抽奖结果
    fun showLuckyDrawResult(result : LuckyDrawData?)
    //获取房间公告
    fun showNotice(noticeList : LiveNoticeData?)
    //获取推荐主播
    fun showRecommendAuthors(recommendAuthors: LiveRecommendAuthors?)
    //界面连线按钮状态设置
    fun showLinkStatus(isLinking : Boolean, linkInfo : LiveLinkData?)
    //获取连线数据
    fun showLiveLinkData(carAuthorLiveInfo : LiveLinkData?,isAppTheme: Boolean = true)
    //获取推荐商品
    fun showGoods(goods: LiveGoodsData?)
    //获取引导关注相关数据
    fun showGuideReward(guideRewardInfo: LiveGuideRewardData?)
    //首充展示
    fun showFirstRecharge(data: FirstRechargeData?, autoShow: Boolean)
    //开小黑屋
    fun showPwdCheckResult(result : PwdLiveCheckResult? , pwd : String?)
    //新的红包系统开始
    fun showLotteryTask(task : MqttLiveLotteryTask?)
    //新的红包系统任务状态
    fun showHbTaskStatus(task: HbTaskData?)
    //显示奖品盒子
    fun showHbTask2(task: HbTaskData?)
    //展示周期最佳红包
    fun showHbAmountBest(hbAmount : LiveHbAmountBestData?)
    /**
     * The room's state event from the feed: "open", "close" or "forbid".
     */
    fun showTitle(event: String)
    //隐藏粉丝升级提示
    fun hideFansLevelUpInfo()
}
