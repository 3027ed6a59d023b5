/*
 * Hosts a developer test screen whose public methods that take a View each try out one app
 * feature: switching environments and quote servers, deep-link routing, web pages, gift animation,
 * audio, login and clipboard helpers. An environment change goes through switchEnvironment, which
 * re-initialises domains, network clients and the MQTT session, and then refreshEnvSelection marks
 * the button for that environment. The companion object holds the Flutter switch state and the
 * channel id saved before a channel switch, so both outlive a single instance of the screen. The
 * saved channel id is also written to shared preferences so that switchToMain can read it back.
 * onCreate registers with EventBus; onDestroy unregisters it and cancels the quote subscription,
 * countdown timer and gift animations this screen started.
 */
package com.brisazo.vision.vsnapp

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.lorneza.data.Stock
import com.lorneza.socketprovider.SocketConfig
import com.lorneza.socketprovider.SocketManager
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.google.common.base.Optional
import com.google.gson.Gson
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.PointsMallUrl
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.SendGift
import com.brisazo.data.user.User
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.lorneza.httpprovider.HttpProvider
import com.brisazo.elderwand.quote.detail.warning.StockWarningActivity
import com.brisazo.vision.coreui.activity.ActivityTracker
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.AppUtils
import com.brisazo.vision.ktx.readPreference
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.common.audio.AudioPlayerManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.GlobalViewManager
import com.brisazo.vision.vsnapp.env.EnvManager
import com.brisazo.vision.vsnapp.eventbus.EmptyEventTwo
import com.brisazo.vision.vsnapp.guide.VersionGuideActivity
import com.brisazo.vision.vsnapp.home.placeholder.HomePlaceholder
import com.brisazo.vision.vsnapp.live.LiveMqttHelper
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.WeakUserCallback
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.me.notice.NoticeActivity
import com.brisazo.vision.vsnapp.navigation.HomeCategory
import com.brisazo.vision.vsnapp.navigation.MeTabNavigation
import com.brisazo.vision.vsnapp.startup.AppInitializer
import com.brisazo.vision.vsnapp.startup.AppRouter
import com.brisazo.vision.vsnapp.support.helper.FullScreenGiftHelper
import com.brisazo.vision.vsnapp.support.helper.LiveReminderHelper
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.notification.PushDialogData
import com.brisazo.vision.vsnapp.support.popwindow.PushMessagePopWindow
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.AvatarOverlayView
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout
import com.brisazo.vision.vsnapp.support.widget.LiveAvatarOverlayView
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.support.widget.WatchIntegralType
import com.brisazo.vision.vsnapp.test.TestRecordAudioActivity
import com.brisazo.vision.vsnapp.test.TestScoreAnimationActivity
import com.brisazo.vision.vsnapp.test.TestWechatShareActivity
import com.brisazo.vision.vsnapp.utils.FormattedCountDownTimer
import com.brisazo.vision.vsnapp.utils.HomePageCache
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.audio.lib.AudioSource
import com.belromex.audio.lib.Logger
import com.belromex.domain.DomainManager
import com.belromex.domain.Environment2
import com.belromex.expression.ExpressionActivity
import com.belromex.logutil.LogUtil
import com.belromex.mqttprovider.LiveConnectionManager
import com.belromex.mvpframework.presenter.ActivityPresenter
import com.belromex.notification.NotificationCenter
import com.belromex.retrofit2.ApiFactory
import com.belromex.stock.chart.api.ApiClient
import com.belromex.updateapp.UpdateManager
import fc.multi.channel.library.ChannelReader
import java.util.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime

@NBSInstrumented
class TestActivity : VisionBaseActivity<ActivityPresenter<*>>(), FormattedCountDownTimer.TimeFormatter,
    FormattedCountDownTimer.TimerCallback {

    /**
     * Log tag used by the refresh, login, activity-check and quote log lines below.
     */
    private val tag = "TestActivity"
    private val audioUrl = "http://music.163.com/song/media/outer/url?id=1400261570.mp3"

    /**
     * Holds the latest quote subscription. subscribeQuote cancels the old one before replacing it,
     * and onDestroy cancels whatever is left.
     */
    private var quoteSubscription: SubscriptionGroup? = null
    /**
     * Holds the last countdown started by startCountDown. It is null until the first tap.
     */
    private var countDownTimer: FormattedCountDownTimer? = null
    /**
     * Equals 1440 and is used by format to split a minute count into days and leftover minutes.
     */
    private val minutesPerDay = 24 * 60

    /**
     * Companion fields are static, so they survive the activity being destroyed and recreated
     * within the same process.
     */
    companion object {
        /**
         * Written only by SwitchListener through updateSwitchState, and read in onCreate to
         * restore the switch.
         */
        private var switchState: Boolean = false
        /**
         * Holds the channel id that was active before switchToDouYin forced "501". It is null
         * after a process restart until switchToMain reloads it from preferences.
         */
        private var savedChannelId: String? = null
        fun updateSwitchState(state: Boolean) {
            switchState = state
        }
    }

    fun getTag(): String {
        return tag
    }

    /**
     * The live connection is stopped before both MQTT initialisers run, so the session is rebuilt
     * for the newly selected environment.
     */
    private fun resetSession() {
        LiveConnectionManager.instance.stopConnection()
        val app = this.applicationContext
        LiveMqttHelper.initMqtt(app)
        InitHelper.initMqtt()
    }

    /**
     * Feeds three fixed image URLs to the overlapping-avatar widget for a visual check.
     */
    private fun setupAvatars() {
        val urls = listOf(
            "https://dev-oss.appcorp.example/15559038542207.png",
            "https://dev-oss.appcorp.example/15792401883577.png",
            "https://dev-oss.appcorp.example/15608404798248.png"
        )
        val avatars = findViewById<AvatarOverlayView>(R.id.aov_members)
        avatars.setData(urls)
    }

    /**
     * Shows the current user's id. onCreate calls this, the getUserId button calls it again, and
     * the long-press copy reads this text view.
     */
    private fun showUserId() {
        findViewById<TextView>(R.id.tv_user_id).text = UserHelper.getUser().userId
    }

    /**
     * EnvManager is updated first, because ApiClient's debug flag and refreshEnvSelection read the
     * environment back from it. Calling setEnv later would apply the old environment to them.
     * After the domain, analytics, config, MQTT and push setup, the cached API services and
     * providers are cleared, a HomePlaceholder event is posted, and AppInitializer is released.
     */
    private fun switchEnvironment(env: String) {
        EnvManager.setEnv(env)
        DomainManager.init(applicationContext, env)
        SensorsDataHelper.setEnabled(false)
        ApiClient.setDebugEnabled(EnvManager.isDevEnv())
        InitHelper.initOnlineConfig()
        resetSession()
        InitHelper.initMediaAndPush(applicationContext)
        ApiFactory.getInstance().clearServices()
        ServiceProvider.reset()
        HttpProvider.reset()
        EventBus.getDefault().post(HomePlaceholder())
        AppInitializer.release()
        refreshEnvSelection()
    }

    /**
     * All three buttons are deselected first, then exactly one is selected. Any environment other
     * than production or pre-production selects the test button.
     */
    private fun refreshEnvSelection() {
        val productEnv = findViewById<TextView>(R.id.btn_product_env)
        val preProductEnv = findViewById<TextView>(R.id.btn_pre_product_env)
        val testEnv = findViewById<TextView>(R.id.btn_test_env)
        productEnv.isSelected = false
        preProductEnv.isSelected = false
        testEnv.isSelected = false

        val env = EnvManager.getEnv()
        if (env == Environment2.PRODUCTION_ENV) {
            productEnv.isSelected = true
        } else if (env == Environment2.PRE_PRODUCTION_ENV) {
            preProductEnv.isSelected = true
        } else {
            testEnv.isSelected = true
        }
    }

    /**
     * Load-more is disabled. A pull-to-refresh only logs and then finishes the refresh after a
     * 3000 ms delay, because nothing is actually loaded.
     */
    private fun setupRefreshLayout() {
        findViewById<CustomRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        findViewById<CustomRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                LogUtil.log(tag, "refreshing...")
                findViewById<CustomRefreshLayout>(R.id.refresh_layout).finishRefresh(3000)
            }
        })
    }

    /**
     * Builds three users, each drawn independently from the avatar list, so the same user can
     * appear twice. Random().nextInt(9) returns 0 to 8; for example, index 4 gives userId "1114"
     * and nickname "用户名4".
     */
    private fun createTop3Users(): MutableList<User> {
        val avatars = listOf(
            "https://dev-oss.appcorp.example/avatar/wechat/1615983965261.jpg",
            "https://dev-oss.appcorp.example/other/2020/02/25/3516dbbc-e331-468f-99e1-457b872ec70f",
            "https://dev-oss.appcorp.example/android/user_3029/1578997664108.jpg",
            "https://dev-oss.appcorp.example/1566211029789.jpeg",
            "https://dev-oss.appcorp.example/1583909804352.jpeg",
            "https://dev-oss.appcorp.example/1563345546281.jpg",
            "https://dev-oss.appcorp.example/avatar/20210113/16105237253548.jpg",
            "https://dev-oss.appcorp.example/avatar/20201112/16051589322371.png",
            "https://dev-oss.appcorp.example/avatar/20200805/15965975424469.png",
            "https://dev-oss.appcorp.example/android/user_933363/1602748765329.jpg"
        )
        val list = ArrayList<User>()
        for (i in 0 until 3) {
            val user = User()
            val index = Random().nextInt(9)
            LogUtil.log("rankTop3Change", "index: $index")
            user.avatar = avatars[index]
            user.userId = "111$index"
            user.nickname = "用户名$index"
            list.add(user)
        }
        return list
    }

    /**
     * Schedules a calendar reminder for an event that starts two days from now and ends a day
     * later, with reminder offsets of 5 and 10 passed in the list.
     */
    fun addCalendar(view: View) {
        val day2 = DateTime.now().plusDays(2)
        val day3 = day2.plusDays(1)
        val timeBeforeStart = listOf(5L, 10L)
        val title = "测试添加日历"
        val description = "测试日历描述信息"
        LiveReminderHelper.scheduleReminder(this, title, description, day2.millis, day3.millis, timeBeforeStart)
    }

    fun clearHomePageCache(view: View) {
        HomePageCache.clearHomePageCache()
    }

    /**
     * The clipboard service cast is nullable, so a missing manager skips the copy. The toast is
     * shown in either case.
     */
    fun copyToken(view: View) {
        val token = UserHelper.getToken3()
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        clipboardManager?.apply {
            val clip = ClipData.newPlainText("", token)
            setPrimaryClip(clip)
        }
        AppToast.showToast("token已复制")
    }

    /**
     * A URL ending in ".json" (any case) goes into the svgaUrl argument of LiveGift, and one
     * ending in ".zip" goes into the hashBlur argument. Any other suffix leaves both null. The
     * gift is queued for playback in the full-screen container, and the same URL is then
     * preloaded.
     */
    fun fullScreenGift(view: View) {
        val url = findViewById<EditText>(R.id.et_full_screen_anim_url).text?.toString() ?: ""
        // An empty URL shows a toast and returns, so no empty-URL animation is queued.
        if (url.isEmpty()) {
            AppUtils.toast(this, "礼物动画链接不能为空")
            return
        }
        var hashBlur: String? = null
        var svgaUrl: String? = null
        if (url.endsWith(".json", true)) {
            svgaUrl = url
            hashBlur = null
        } else if (url.endsWith(".zip", true)) {
            svgaUrl = null
            hashBlur = url
        }
        val gift = LiveGift("", "", "测试动画", "", null, 0, "", "",
            null, true, svgaUrl, hashBlur)
        val sendGift = SendGift(UserHelper.getUser(), gift)
        FullScreenGiftHelper.playAnimQueue(sendGift, findViewById<FrameLayout>(R.id.fl_full_screen_anim_container))
        FullScreenGiftHelper.preloadAnimations(mutableListOf(url))
    }

    fun getUserId(view: View) {
        showUserId()
    }

    /**
     * Opens MainActivity on the home page. The HomeCategory name selects which home tab to show.
     */
    fun gotoHomeGongfuTab(view: View) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("navigateType", PageType.HOME)
        intent.putExtra("navigateData", HomeCategory("股民说"))

        startActivity(intent)
    }

    fun gotoLabelSelector(view: View) {
        val intent = Intent(this, ExpressionActivity::class.java)
        startActivity(intent)
    }

    /**
     * Opens MainActivity on the "mine" page. A MeTabNavigation carries the target key plus a
     * bundle naming the notice tab.
     */
    fun gotoNoticeTab(view: View) {
        val bundle = Bundle()
        bundle.putString("notice_tab_key", "notice_tab")
        val navigateData = MeTabNavigation("message_center", bundle)
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("navigateType", PageType.MINE)
        intent.putExtra("navigateData", navigateData)
        startActivity(intent)
    }

    /**
     * Opens the web view only when the response has a non-null directUrl; an empty result does
     * nothing. this@TestActivity is needed because plain this would refer to the observer.
     */
    fun gotoPointsMall(view: View) {
        HttpApiFactory.relationApi.getPointsMallUrl().subscribe(object : ResultSingleObserver<PointsMallUrl>(){
            override fun onData(optional: Optional<PointsMallUrl>) {
                val url = optional.orNull()?.directUrl
                if (url != null) {
                    val context = this@TestActivity
                    val intent = Intent(context, WebViewActivity::class.java)
                    val webData = WebViewData.Builder(url).title("外部链接测试").canShowH5Title(false).build()
                    intent.putExtra(WebViewActivity.webDataKey, webData)
                    context.startActivity(intent)
                }
            }
        })
    }

    /**
     * Shows the login dialog and observes the result for this activity's lifecycle. Each tap adds
     * one more observer, and each observer logs success or failure based on whether a logged-in
     * user now exists.
     */
    fun gotoShanyanPage(view: View) {
        LoginDialogFragment.showLoginFragment(supportFragmentManager)
        LoginFinishedLiveData.getInstance().observe(this,
            object : LoginFinishedObserver() {
                override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
                    if (UserHelper.isLoginUser2()) {
                        LogUtil.log(tag, "===phone login success")
                    } else {
                        LogUtil.log(tag, "===phone login error")
                    }
                }
            })
    }

    fun gotoWebRelea(view: View) {
        val releaseUrl = "https://release-h5.appcorp.example/app-native-test/#/native"
        val intent = Intent(this, WebViewActivity::class.java)
        val webViewData = WebViewData.Builder(releaseUrl).title("h5正式环境").canShowH5Title(true).build()
        intent.putExtra(WebViewActivity.webDataKey, webViewData)
        startActivity(intent)
    }

    fun gotoWebTest(view: View) {
        val url = "https://dev-h5.appcorp.example/app-native-test/test/#/native"
        val intent = Intent(this, WebViewActivity::class.java)
        val webData = WebViewData.Builder(url).title("h5测试环境").canShowH5Title(true).build()
        intent.putExtra(WebViewActivity.webDataKey, webData)
        startActivity(intent)
    }

    /**
     * Adds 12 to the VIDEO watch-integral increment and 6 to the LIVE increment.
     */
    fun integral10(view: View) {
        WatchIntegralType.VIDEO.updateIncrement(12f)
        WatchIntegralType.LIVE.updateIncrement(6f)
    }

    /**
     * Logs whether ActivityTracker still has a live MainActivity instance.
     */
    fun isMainActivityExist(view: View) {
        val isExist = ActivityTracker.hasLiveActivity(MainActivity::class.java)
        LogUtil.log(tag, "===isMainActivityExist: $isExist")
    }

    fun isNoticeActivityExist(view: View) {
        val isExist = ActivityTracker.hasLiveActivity(NoticeActivity::class.java)
        LogUtil.log(tag, "===isNoticeActivityExist: $isExist")
    }

    /**
     * Sends a push event with two empty arguments and "release" as the third.
     */
    fun jump2Minigram(view: View) {
        AppUtil.sendPushEvent("","","release")
    }

    fun jumpTestBezierAnimation(view: View) {
        val intent = Intent(this, TestScoreAnimationActivity::class.java)
        startActivity(intent)
    }

    fun jumpToNavigation(view: View) {
        val url = findViewById<EditText>(R.id.et_jump_url).text.toString()
        if(url.startsWith("brisazo://")) {
            val jumpMessage= BrisazoUrlRouter.getJumpMessage(url)
            if(jumpMessage!=null){
                // An unknown page type triggers an update-status query, and the intent is still
                // dispatched afterwards.
                if (jumpMessage.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                val intent = Intent()
                intent.putExtra("JumpMessage", jumpMessage)
                NotificationCenter.LaunchDispatcher.dispatch(this,VisionNavigator.resolveIntent(this, intent))
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")){
            val intent = Intent(this, WebViewActivity::class.java)
            val data = WebViewData.Builder(url).canShowH5Title(true).build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            startActivity(intent)
        }
    }

    /**
     * Opens the multi-picture dialog on the four URLs, passing 1 as the second argument.
     */
    fun multiImagePreview(view: View) {
        val urls = listOf<String>(
            "http://img12.3lian.com/gaoqing02/02/93/37.jpg",
            "http://b.hiphotos.baidu.com/exp/w=500/sign=c0a4969e942bd40742c7d3fd4b889e9c/728da9773912b31b79d1c59f8518367adbb4e1c3.jpg",
            "http://file02.16sucai.com/d/file/2014/0829/b871e1addf5f8e96f3b390ece2b2da0d.jpg",
            "http://f.hiphotos.baidu.com/zhidao/pic/item/bd3eb13533fa828b93efd37afd1f4134960a5a5e.jpg"
        )

        MultiPictureDialog(this).showImageUrls(urls, 1)
    }

    /**
     * Runs the same routing as jumpToNavigation on a fixed stock-detail deep link, dispatched from
     * this activity's context.
     */
    fun navigateStockDetail(view: View) {
        val sperUrl = "brisazo://com.brisazo.vision/stockDetail?name=金属非金属新材料&ei=&code=240200&exchange=&market=AHZSECTOR&symbol=240200&tab=stock"
        val jumpMessage= BrisazoUrlRouter.getJumpMessage(sperUrl)
        if(jumpMessage!=null){
            if (jumpMessage.type == PageType.UN_KNOW) {
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            val intent = Intent()
            intent.putExtra("JumpMessage", jumpMessage)
            NotificationCenter.LaunchDispatcher.dispatch(this,VisionNavigator.resolveIntent(this, intent))
        }
    }

    /**
     * Called by EventBus after onCreate has registered this activity. The fetched user is passed
     * to LoginCallback.
     */
    @Subscribe
    fun onAnonymousLogin(event: EmptyEventTwo) {
        LoginHelper.fetchUserInfo(LoginCallback(this))
    }

    /**
     * Tracing starts before super.onCreate, and setContentView must come before any findViewById
     * call below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(TestActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        refreshEnvSelection()

        setupRefreshLayout()
        titleBar.setLeftTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                handleBack()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        // Registration here is paired with unregister in onDestroy. Without it, onAnonymousLogin
        // and onNewQuote never receive events.
        EventBus.getDefault().register(this)
        setupAvatars()
        ApiFactory.getInstance().setDebug(true)
        showUserId()
        findViewById<TextView>(R.id.tv_user_id).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                NBSActionInstrumentation.onLongClickEventEnter(v, this)
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("userId", findViewById<TextView>(R.id.tv_user_id).text)
                clipboardManager.setPrimaryClip(clipData)
                AppToast.showToast("userId已复制")
                NBSActionInstrumentation.onLongClickEventExit()
                return true
            }
        })

        findViewById<LiveAvatarOverlayView>(R.id.live_rank_avatar_view).setData(createTop3Users())
        findViewById<IconFontView>(R.id.ifv_desc).text = "\uE6EC" + "上传视频"
        // The label names the action that a tap on openX5Core will take, so it shows the opposite
        // of the current useX5 value.
        findViewById<TextView>(R.id.tv_x5_core).text = if (WebViewActivity.useX5) "关闭x5内核" else "开启x5内核"

        // The checked state is restored before the listener is attached, so restoring it does not
        // call SwitchListener.
        findViewById<SwitchCompat>(R.id.flutter_circle_dynamic_detail_switch).isChecked = switchState
        findViewById<SwitchCompat>(R.id.flutter_circle_dynamic_detail_switch).setOnCheckedChangeListener(SwitchListener)

        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Unregisters from EventBus and cancels the subscription, timer and gift helper state this
     * screen may have started. The null-safe calls cover buttons that were never tapped.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        quoteSubscription?.cancelAll()
        countDownTimer?.cancelAll()
        FullScreenGiftHelper.reset()
    }

    /**
     * Receives quote pushes after subscribeQuote and logs each whole event as JSON.
     */
    @Subscribe
    fun onNewQuote(stockEvent: StockEvent) {
        val stock = stockEvent.stock
        val market = stock.marketCode.lowercase()

        LogUtil.log(tag, "===onNewQuote: " + NBSGsonInstrumentation.toJson(Gson(),stockEvent))
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TestActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TestActivity::class.java.name)
        super.onStop()
    }

    /**
     * Uses the same deep-link routing as navigateStockDetail, but dispatches with the application
     * context instead of the activity.
     */
    fun onThinkive(view: View) {
        val sperUrl = "brisazo://com.brisazo.vision/thinkive?url=https%3A%2F%2Fopen.95538.cn%2Fwcapp%2Fm%2Fopen%2Findex.html"
        val jumpMessage= BrisazoUrlRouter.getJumpMessage(sperUrl)
        if(jumpMessage!=null){
            val context = VisionApplication.getInstance()
            if (jumpMessage.type == PageType.UN_KNOW) {
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            val intent = Intent()
            intent.putExtra("JumpMessage", jumpMessage)
            NotificationCenter.LaunchDispatcher.dispatch(context,VisionNavigator.resolveIntent(context, intent))
        }
    }

    fun openFlutterPage(view: View) {
        AppRouter.openTestPage(this)
    }

    fun openWechatShare(view: View) {
        val intent = Intent(this, TestWechatShareActivity::class.java)
        startActivity(intent)
    }

    /**
     * Flips the static x5 flag used by WebViewActivity and rewrites the label to match, as
     * onCreate does.
     */
    fun openX5Core(view: View) {
        WebViewActivity.useX5 = !WebViewActivity.useX5
        findViewById<TextView>(R.id.tv_x5_core).text = if (WebViewActivity.useX5) "关闭x5内核" else "开启x5内核"
    }

    fun phoneLogin(view: View) {
        AppToast.showToast("找死！！！，敢在线上环境用这个功能")
    }

    /**
     * Enables the audio library's logger, plays the fixed source, and shows the global audio view
     * if GlobalViewManager has an entry for this activity. With no entry, the audio plays without
     * that view.
     */
    fun playAudio(view: View) {
        Logger.setEnabled(true)
        val source = AudioSource(1, audioUrl, "你的答案", 180)
        AudioPlayerManager.play(source)
        GlobalViewManager.instances[this]?.showView(GlobalViewType.AUDIO)
    }

    /**
     * Replaces the rank avatars with three newly drawn random users.
     */
    fun rankTop3Change(view: View) {
        findViewById<LiveAvatarOverlayView>(R.id.live_rank_avatar_view).updateData(createTop3Users())
    }

    fun recordAudio(view: View) {
        val intent = Intent(this, TestRecordAudioActivity::class.java)
        startActivity(intent)
    }

    fun saveGifImage(view: View) {
        val imageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1592403075539&di=e3ccfc009e80e201b7ac00e8a9c1927c&imgtype=0&src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20180910%2Fd4d2bd12195546e18c247a175fced427.gif"
        MultiPictureDialog(this).showImageUrl(imageUrl)
    }

    fun showInternalPushMessage(view: View) {
        val sperUrl = "brisazo://com.brisazo.vision/stockDetail?name=金属非金属新材料&ei=&code=240200&exchange=&market=AHZSECTOR&symbol=240200&tab=stock"
        val jumpMessage= BrisazoUrlRouter.getJumpMessage(sperUrl)
        jumpMessage?.let {
            PushDialogData("测试应用内弹窗", "测试应用内弹窗内容", it).let {
                PushMessagePopWindow.show(findViewById<CustomRefreshLayout>(R.id.refresh_layout), it)
            }
        }
    }

    fun showVersionGuide(view: View) {
        val intent = Intent(this, VersionGuideActivity::class.java)
        startActivity(intent)
    }

    /**
     * plusDays adds one calendar day, so duration is 86,400,000 ms unless a daylight-saving change
     * falls within that day. This screen is both the timer's formatter and its callback, and the
     * start time is shown next to the countdown.
     */
    fun startCountDown(view: View) {
        val start = DateTime.now()
        val end = start.plusDays(1)
        val duration = end.millis - start.millis
        // The previous timer is cancelled before a new one replaces the field, so onDestroy
        // has only the timer held last to cancel.
        countDownTimer?.cancelAll()
        countDownTimer = FormattedCountDownTimer(duration)
        countDownTimer?.setFormatter(this)
        countDownTimer?.setCallback(this)
        countDownTimer?.startDelayed()

        findViewById<TextView>(R.id.star_time).text = start.toString("yyyy-MM-dd HH:mm:ss")
    }

    /**
     * Parses the fixed JSON into a Stock with only market and symbol set, then opens the warning
     * page for it.
     */
    fun stockWarningPage(view: View) {
        val json = "{\"market\":\"COMEX\",\"symbol\":\"GCmain\"}"
        val stock = NBSGsonInstrumentation.fromJson(Gson(), json,Stock::class.java)
        startActivity(StockWarningActivity.newIntent(this, stock))
    }

    /**
     * Builds a stock by hand and replaces any earlier subscription. Updates then arrive through
     * onNewQuote.
     */
    fun subscribeQuote(view: View) {
        val stock = Stock()
        stock.name = "安凯客车"
        stock.exchange = ""
        stock.market = "SZ"
        stock.symbol = "000868"
        stock.ei = ""
        quoteSubscription?.cancelAll()
        quoteSubscription = StockRequests.subscribeStock(stock)
    }

    /**
     * If the channel is already "501", the method shows a toast and returns without changing
     * anything. Otherwise it sets ChannelReader's static field "a" to "501" by reflection, keeps
     * the previous id in savedChannelId, and saves both a debug flag and that id to shared
     * preferences named after the package. A missing field throws NoSuchFieldException.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun switchToDouYin(view: View) {
        val chanelId = ChannelReader.getChannel(this)
        if (chanelId == "501") {
            AppToast.showToast("当前已是 抖音包")
            return
        }
        // 反射字段
        val field = ChannelReader::class.java.getDeclaredField("a")
        field.setAccessible(true)
        field.set(null,"501")
        savedChannelId = chanelId
        AppToast.showToast("已切至 抖音包")
        // 保存状态
        // 获取 SharedPreferences 对象
        val packageName = this.packageName
        val sharedPref = this.getSharedPreferences(packageName, Context.MODE_PRIVATE)
        // 获取编辑器
        val editor = sharedPref.edit()
        editor.putBoolean("dou_yin_debug", true)
        editor.putString("dou_yin_debug_old_channel_id", savedChannelId)
        editor.apply()
    }

    /**
     * The saved id comes from memory or, after a restart, from preferences with "" as the
     * fallback. A blank id or "501" is refused with a toast. Otherwise the saved id is written
     * back into ChannelReader's field "a" and the debug flag is set to false. The stored old id is
     * left in place.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun switchToMain(view: View) {
        if (savedChannelId == null) {
            savedChannelId = readPreference(this, "dou_yin_debug_old_channel_id", "")
        }

        if (savedChannelId.isNullOrBlank()) {
            AppToast.showToast("无法切至主包")
            return
        } else if (savedChannelId == "501") {
            AppToast.showToast("抖音apk 无法切至主包")
            return
        }
        // 反射字段
        val field = ChannelReader::class.java.getDeclaredField("a")
        field.setAccessible(true)
        field.set(null, savedChannelId)
        AppToast.showToast("已切至 主包")
        // 保存状态
        // 获取 SharedPreferences 对象
        val packageName = this.packageName
        val sharedPref = this.getSharedPreferences(packageName, Context.MODE_PRIVATE)
        // 获取编辑器
        val editor = sharedPref.edit()
        editor.putBoolean("dou_yin_debug", false)
        editor.apply()
    }

    /**
     * Delegates to switchEnvironment, which also updates the button selection, and then confirms
     * with a toast.
     */
    fun switchToPreProductEnv(view: View) {
        switchEnvironment(Environment2.PRE_PRODUCTION_ENV)
        AppToast.showToast("已切换至预生产环境")
    }

    /**
     * Configures the quote socket with the production host, port 9900 and a config that carries
     * the display version name. It then disconnects and reconnects asynchronously so the new
     * settings take effect.
     */
    fun switchToProQuotation(view: View) {
        val channelId = AppUtils.getDisplayVersionName(this)
        SocketManager.getFdInstance().configure("qas.lorneza.com", 9900,
            SocketConfig("gt", "YOUR_PRODUCTION_QUOTE_TOKEN","YOUR_QUOTE_APP_ID", channelId))
        SocketManager.getFdInstance().disconnect()
        SocketManager.getFdInstance().connectAsync()
        AppToast.showToast("已切换至生产行情")
    }

    fun switchToProductEnv(view: View) {
        switchEnvironment(Environment2.PRODUCTION_ENV)
        AppToast.showToast("已切换至生产环境")
    }

    fun switchToTestEnv(view: View) {
        switchEnvironment(Environment2.TEST_ENV)
        AppToast.showToast("已切换至测试环境")
    }

    /**
     * Does the same as switchToProQuotation, but with the test host and test credentials.
     */
    fun switchToTestQuotation(view: View) {
        val channelId = AppUtils.getDisplayVersionName(this)
        SocketManager.getFdInstance().configure("test-qas.lorneza.com", 9900,
            SocketConfig("gt", "YOUR_TEST_QUOTE_TOKEN","YOUR_QUOTE_APP_ID", channelId))
        SocketManager.getFdInstance().disconnect()
        SocketManager.getFdInstance().connectAsync()
        AppToast.showToast("已切换至测试行情")
    }

    /**
     * Drops seconds and splits the remaining minutes into days, hours and zero-padded minutes. For
     * example, 90,061,000 ms is 1501 minutes, which gives 1 day and 61 minutes, then 1 hour and
     * "01", so the result is "1天1小时01分". The day part is omitted when it is zero.
     */
    override fun format(millis: Long): CharSequence {
        val minutes = millis / 1000 / 60
        val days = (minutes / minutesPerDay).toInt()
        val minRemain = (minutes % minutesPerDay).toInt()
        val hours = minRemain / 60
        val mins = minRemain % 60
        var minsRemain = mins.toString()
        if (mins < 10) {
            minsRemain = "0$mins"
        }
        if (days > 0) {
            return "${days}天${hours}小时${minsRemain}分"
        }
        return "${hours}小时${minsRemain}分"
    }

    /**
     * Timer callback that shows each formatted tick in the remain_time view.
     */
    override fun showTime(formatted: CharSequence) {
        findViewById<TextView>(R.id.remain_time).text = formatted
    }

    /**
     * Replaces the countdown text with the expired label once the timer finishes.
     */
    override fun onCountdownEnd() {
        findViewById<TextView>(R.id.remain_time).text = "已到期"
    }

    /**
     * Passes the activity to WeakUserCallback. When a non-null user is delivered, it logs that
     * user out; a null user is ignored.
     */
    class LoginCallback(activity: TestActivity) : WeakUserCallback<TestActivity>(activity) {

        override fun onUserChanged(action: String?, user: User?) {
            user?.let {
                UserHelper.logout()
            }
        }
    }

    /**
     * The NBS key hook runs before the default key handling, and its result is what the method
     * returns.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(
            keyCode,
            TestActivity::class.java.name
        )
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The NBS restart and resume hooks wrap the super call, with a begin call before it and an end
     * call after it.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TestActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TestActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }
}
