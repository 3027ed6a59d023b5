/*
 * Receives server pushes for the logged-in user and turns each one into an EventBus event, a value
 * set on an AppGlobalMessageUtil holder, a red dot, a toast or a cache update. initAppMessageSub
 * must run first: it subscribes this object to the user topic and innerListener to the chat topic,
 * and remembers the user in currentUserId. releaseSubscriptions drops both subscriptions and
 * clears that user, so the next init subscribes again. lastServerTime keeps the newest topic start
 * time that was later than the locally stored one.
 */
package com.brisazo.vision.vsnapp

import com.google.gson.Gson
import com.brisazo.data.AppConfig
import com.brisazo.data.LaunchMessage
import com.brisazo.data.MqttScorePush
import com.brisazo.data.UpgradeFansClub
import com.brisazo.data.integral.DailyTaskInfo
import com.brisazo.data.live.LiveHbAmountBestData
import com.brisazo.data.live.LiveNoticeData
import com.brisazo.data.live.MegaGift
import com.brisazo.data.main.CommentGiftMain
import com.brisazo.data.main.HomeBottomIconData
import com.brisazo.data.user.ChatSession
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.common.DailyTaskUtil
import com.brisazo.vision.vsnapp.eventbus.BareEvent
import com.brisazo.vision.vsnapp.eventbus.LiveHbAmountBestEvent
import com.brisazo.vision.vsnapp.eventbus.MegaGiftEvent
import com.brisazo.vision.vsnapp.eventbus.NoopEvent
import com.brisazo.vision.vsnapp.eventbus.SessionListEvent
import com.brisazo.vision.vsnapp.eventbus.UserEvent
import com.brisazo.vision.vsnapp.eventbus.VideoIdEvent
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity
import com.brisazo.vision.vsnapp.live.widget.FansLevelCache
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.helper.BottomIconRepository
import com.brisazo.vision.vsnapp.support.mqtt.data.ScoreTaskCompleted
import com.brisazo.vision.vsnapp.support.mqtt2.TopicSubscriber
import com.brisazo.vision.vsnapp.support.mqtt2.TopicSubscription
import com.brisazo.vision.vsnapp.support.mqtt.AppMessageListener
import com.brisazo.vision.vsnapp.support.mqtt.ChatMessageListener
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppConfigPrefs
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.GiftUtil
import com.brisazo.vision.vsnapp.utils.RedDotHelper
import com.brisazo.vision.vsnapp.utils.RedDotType
import com.belromex.logutil.LogUtil
import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * App 全局消息监听，收到服务端推送后更新不同的状态
 */
object AppGlobalMessageListener : AppMessageListener() {

  /**
   * Handles returned by TopicSubscriber. releaseSubscriptions unsubscribes both handles and sets
   * them to null.
   */
  private var appMessageSub: TopicSubscription? = null
  private var configMessageSub: TopicSubscription? = null

  /**
   * The user the current subscriptions belong to. It is null after a release, so the next
   * non-forced initAppMessageSub subscribes again.
   */
  private var currentUserId: String? = null

  /**
   * Only onTopicLatestStartAt writes this value. It holds the string form of a pushed start time
   * that was newer than the stored one.
   */
  var lastServerTime: String? = null
    private set

  /**
   * Returns with nothing changed when no user id is present (null or blank), or when force is
   * false and the user is the same as last time. Otherwise the old subscriptions are released
   * first, so switching users never leaves the previous user's topics subscribed.
   */
  fun initAppMessageSub(force: Boolean) {
    val userId = UserHelper.getUser().userId
    if (userId.isNullOrBlank()) {
      return
    }
    if (!force && currentUserId == userId) {
      // 如果用户没变化则不重新订阅
      return
    }
    // This release must come before currentUserId is assigned, because releaseSubscriptions sets
    // currentUserId to null.
    releaseSubscriptions()
    LogUtil.d("AppGlobalMessageListener", "===initAppMessageSub", true)
    currentUserId = userId
    // 初始化订阅
    TopicSubscriber.run {
      // Inside run, plain this would refer to TopicSubscriber, so the listener object is passed
      // with a qualified this.
      appMessageSub = subscribeUser(userId, this@AppGlobalMessageListener)
      configMessageSub = subscribeChat(userId, innerListener)
    }
    // The start-up message is posted after every subscription or resubscription, not only the
    // first one.
    AppGlobalMessageUtil.postStartUpMessage()
  }

  /**
   * Listener for the chat topic; its only override handles session updates. A push with deleted
   * ids but null or empty sessions posts nothing.
   */
  private val innerListener = object : ChatMessageListener() {
    override fun onChatSessionUpdate(deletedSessionIds: List<String>?, sessions: List<ChatSession>?) {
      if (sessions.isNullOrEmpty()) return
      EventBus.getDefault().post(SessionListEvent(deletedSessionIds, sessions))
    }
  }

  override fun onFissionHelpFinish(userId: Long?) {
    userId?.let {
      EventBus.getDefault().post(VideoIdEvent(it))
    }
  }

  /**
   * Overwrites the notice count; onNewMessageV3 adds to this same counter.
   */
  override fun onMessageTotalUnread(totalCount: Int) {
    AppGlobalMessageUtil.noticeMessageCount = totalCount
  }

  override fun onChatTotalUnread(totalCount: Int) {
    AppGlobalMessageUtil.updateMessageCounts(totalCount)
  }

  /**
   * Ignored unless the pushed device id matches this device. When it matches, a UserEvent is
   * posted with the current user id, or an empty string when there is none.
   */
  override fun onUserOffline(deviceId: String?) {
    val myDeviceId = AppUtil.getDeviceId()
    if (myDeviceId != deviceId) {
      return
    }
    val userId = UserHelper.getUser().userId ?: ""
    val event = UserEvent(userId)
    EventBus.getDefault().post(event)
    AppUtil.observeLiveData()
  }

  /**
   * Content-watching points go to scorePush and live-watching points go to scorePushHistory; a
   * null result is dropped in both cases.
   */
  override fun onWatchContentPoint(result: MqttScorePush?) {
    result ?: return
    AppGlobalMessageUtil.scorePush.setValue(result)
  }

  override fun onWatchLivePoint(result: MqttScorePush?) {
    result ?: return
    AppGlobalMessageUtil.scorePushHistory.setValue(result)
  }

  /**
   * A null or empty list is ignored, so the bottom icons are never refreshed to nothing.
   */
  override fun onBottomIconChange(newIcons: MutableList<HomeBottomIconData>?) {
    if (newIcons.isNullOrEmpty()) {
      return
    }
    BottomIconRepository.refreshIcons(newIcons)
  }

  /**
   * Only a positive reserved count lights the PRIZE dot; zero or a negative count leaves the dot
   * as it is.
   */
  override fun onGiftUpdate(reserved: Int) {
    super.onGiftUpdate(reserved)
    if (reserved > 0) {
      RedDotHelper.setRedDot(RedDotType.PRIZE, true, true)
    }
  }

  override fun onFinishCouponNewbieTask() {
    EventBus.getDefault().post(BareEvent())
  }

  override fun onFinishPointNewbieTask() {
    EventBus.getDefault().post(NoopEvent())
  }

  override fun onOnlineChange() {
    super.onOnlineChange()
    val deviceId = AppUtil.getDeviceId()
    // Queries the online status for this device after each online-change push.
    HttpApiFactory.relationApi.getOnlineStatus(deviceId).subscribe(OnlineStatusObserver())
  }

  override fun onFollowVideoUpdate(show: Boolean) {
    super.onFollowVideoUpdate(show)
    AppGlobalMessageUtil.dotVisible.setValue(show)
  }

  override fun onLotteryAmountBest(data: LiveHbAmountBestData?) {
    data ?: return
    val topActivity = VisionApplication.getInstance().getTopActivity()
    //直播间不弹中奖
    if (topActivity is LiveRoomActivity)
      return
    EventBus.getDefault().post(LiveHbAmountBestEvent(data))

  }

  /**
   * Null gifts are dropped, as is anything arriving while a live room is on top. Only gifts with
   * isLotteryGift true post MegaGiftEvent; false or null posts nothing.
   */
  override fun onMegaGiftAnimation(gift: MegaGift?) {
    gift ?: return
    val topActivity = VisionApplication.getInstance().getTopActivity()
    //直播间不弹中奖
    if (topActivity is LiveRoomActivity)
      return
    if (gift.isLotteryGift == true) {
      EventBus.getDefault().post(MegaGiftEvent(gift))
    }
  }

  /**
   * Unlike most handlers here, a null message is still passed on to launchMessage.
   */
  override fun onMessageRemind(data: LaunchMessage?) {
    super.onMessageRemind(data)
    AppGlobalMessageUtil.launchMessage.setValue(data)
  }

  override fun onLiveRoomNotice(data: LiveNoticeData?) {
    data ?: return
    AppGlobalMessageUtil.liveNotice.setValue(data)
  }

  /**
   * The task is completed only when the type parses to a non-null TaskType and the task id is
   * non-empty. The toast is separate: it shows whenever msg is non-null, even if the task fields
   * are missing.
   */
  override fun onPointTaskCompleted(scoreTaskCompleted: ScoreTaskCompleted?) {
    val taskType = DailyTaskInfo.TaskType.parse(scoreTaskCompleted?.taskType)
    val taskId = scoreTaskCompleted?.taskId
    if (taskType != null && !taskId.isNullOrEmpty()) {
      DailyTaskUtil.completeTask(taskType, taskId)
    }
    scoreTaskCompleted?.msg?.run {
      AppToast.showToast(this)
    }
  }

  /**
   * A blank stored value counts as older than any push. For example, if the stored time is 10:00
   * and the push says 10:05, lastServerTime becomes the push and noticeVisible becomes true; an
   * equal or earlier push changes nothing. A parse failure is only printed. The stored value is
   * not updated here.
   */
  override fun onTopicLatestStartAt(startAt: LocalDateTime) {
    super.onTopicLatestStartAt(startAt)
    try {
      val topicLastedStartAt = AppUtil.getTopicLastedStartAt(VisionApplication.getInstance())
      if (topicLastedStartAt.isNullOrBlank() ||
        startAt.isAfter(LocalDateTime.parse(topicLastedStartAt, ISODateTimeFormat.dateTimeParser()))) {
        lastServerTime = startAt.toString()
        AppGlobalMessageUtil.noticeVisible.setValue(true)
      }
    } catch (t: Throwable) {
      t.printStackTrace()
    }
  }

  /**
   * A positive count lights the INTEGRAL dot, while groupCount is set for every count, zero
   * included.
   */
  override fun onNewbieProgress(count: Int) {
    super.onNewbieProgress(count)
    if (count > 0) {
      RedDotHelper.setRedDot(RedDotType.INTEGRAL, true, true)
    }
    AppGlobalMessageUtil.groupCount.setValue(count)
  }

  override fun onNewMessageV3() {
    super.onNewMessageV3()
    AppGlobalMessageUtil.noticeMessageCount = AppGlobalMessageUtil.noticeMessageCount + 1
  }

  /**
   * The red dot is set before the JSON is parsed, so it stays lit even if Gson throws on malformed
   * input.
   */
  override fun onCommentSurprise(extraInforMap: String?) {
    super.onCommentSurprise(extraInforMap)
    RedDotHelper.setRedDot(RedDotType.PRIZE, true, true)
    val giftMain = Gson().fromJson(extraInforMap, CommentGiftMain::class.java)
    GiftUtil.showGift("comment", giftMain)
  }

  /**
   * A null config is not saved, so the previously saved config stays.
   */
  override fun onAppConfig(config: AppConfig?) {
    super.onAppConfig(config)
    if (config == null) {
      return
    }
    AppConfigPrefs.saveConfig(config)
  }

  override fun onUserInfoUpdate() {
    super.onUserInfoUpdate()
    LoginHelper.visitorLogin()
  }

  /**
   * Can be called when nothing is subscribed, because null handles are skipped. It also clears
   * currentUserId, which forces the next init to subscribe.
   */
  fun releaseSubscriptions() {
    currentUserId = null
    appMessageSub?.unsubscribe()
    appMessageSub = null
    configMessageSub?.unsubscribe()
    configMessageSub = null
  }

  /**
   * A null upgrade is ignored. The dialog is shown first, and then the cached fans level for the
   * author is updated.
   */
  override fun onFansClubUpgrade(upgrade: UpgradeFansClub?) {
    if (upgrade != null) {
      AppUtil.showFansClubUpgradeDialog(upgrade)
      // 等级变动时，更新缓存的粉丝等级
      FansLevelCache.saveFansLevel(upgrade.authorId, upgrade.fansClubLevel)
    }
  }
}
