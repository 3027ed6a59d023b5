/*
 * Sets up the whole process at start-up. On the first onCreate it wires the event bus with several
 * subscriber indexes, logging, lifecycle observers, activity callbacks, refresh-layout defaults
 * and other start-up helpers, and on every onCreate it creates a Flutter engine group. The
 * companion keeps the single instance and hands it, or its application context, out through many
 * equivalent accessors, so onCreate must run before any of them is used. The class also holds one
 * current activity for ActivityHolder callers. As an app lifecycle listener, onBackground records
 * the time and moves audio to background mode; onForeground reverses that and, after 15 or more
 * minutes away, may open a start-screen ad over the top activity.
 */
package com.brisazo.vision.vsnapp

import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDex
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.data.advertise.Advertisement
import com.brisazo.elderwand.quote.QuoteSubscriberInfoIndex
import com.brisazo.flutter.core.engine.EngineGroupProvider
import com.brisazo.flutter.patch.FlutterPatch
import com.brisazo.roboadvisor.RoboEventSubscriberIndex
import com.brisazo.vision.coreui.activity.ActivityTracker
import com.brisazo.vision.vsnapp.common.StartAdActivity
import com.brisazo.vision.vsnapp.common.audio.AudioPlayerManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewManager
import com.brisazo.vision.vsnapp.env.EnvManager
import com.brisazo.vision.vsnapp.live.room.LivePlayBackActivity
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity
import com.brisazo.vision.vsnapp.live.room.exit.SmallWindowManager
import com.brisazo.vision.vsnapp.startup.AppInitializer
import com.brisazo.vision.vsnapp.support.audio.AudioNotifier
import com.brisazo.vision.vsnapp.support.audio.PlayerService
import com.brisazo.vision.vsnapp.support.message.IMClientProxy
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.ClipboardHelper
import com.brisazo.vision.vsnapp.utils.advertise.StartScreenAdvertise
import com.belromex.appframework.ActivityHolder
import com.belromex.appframework.AppLifecycleObserver
import com.belromex.appframework.AppManager
import com.belromex.appframework.LoginSubscriberIndex
import com.belromex.imclient.api.IMClient
import com.belromex.logutil.LogUtil
import com.belromex.simulated.trading.TradeSubscriberIndex
import io.flutter.embedding.engine.FlutterEngineGroup
import me.leolin.shortcutbadger.ShortcutBadger
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.joda.time.Minutes

/**
 * Also serves as ViewModelStoreOwner, with one store that lives as long as the process, and as
 * EngineGroupProvider, backed by engines.
 */
@NBSInstrumented
open class VisionApplication : Application(), ActivityHolder, ViewModelStoreOwner, EngineGroupProvider,
        AppLifecycleObserver.AppLifecycleListener {

    /**
     * Set by bindActivity. unbindActivity clears it whatever activity is passed in.
     */
    private var currentActivity: Activity? = null
    /**
     * Passed to AppManager.getTopActivity; stays -1 until setActivityIndex is called.
     */
    private var activityIndex: Int = -1

    init {
        // instantiated on the main thread; the instance is not kept
        Handler()
    }

    /**
     * Exposed read-only through getFlags; nothing in this class writes to it.
     */
    internal val flags = mutableMapOf<String, Boolean>()
    /**
     * Set on each onBackground. It is null before the first one and after onForeground has used it
     * for the ad check.
     */
    private var backgroundTime: DateTime? = null
    override val viewModelStore = ViewModelStore()

    /**
     * MultiDex.install follows super.attachBaseContext so that the base context already exists;
     * the NBS begin/end calls bracket the whole method.
     */
    override fun attachBaseContext(base: Context?) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base)
        super.attachBaseContext(base)
        MultiDex.install(this)
        NBSAppInstrumentation.attachBaseContextEndIns()
    }

    override fun onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns()
        super.onCreate()
        // Assigned first so that companion accessors already work for everything called below.
        instance = this

        // Sits outside the initialized guard so every process gets its suffix before any WebView
        // is used.
        setWebViewProcessSuffix()

        // initialized lives in the companion, so this block runs once per process even if onCreate
        // runs again, while engines below is rebuilt every time.
        if (!initialized) {
            initialized = true

            // installDefaultEventBus fails if the default bus already exists, so this runs before
            // any code that could call EventBus.getDefault().
            EventBus.builder()
                    .addIndex(VisionSubscriberIndex())
                    .addIndex(LoginSubscriberIndex())
                    .addIndex(QuoteSubscriberInfoIndex())
                    .addIndex(TradeSubscriberIndex())
                    .addIndex(RoboEventSubscriberIndex())
                    .installDefaultEventBus()

            // Both logging libraries print debug output only for internal builds.
            LogUtil.setDebug(EnvManager.isInternalBuild())
            com.lorneza.socketprovider.LogUtil.setDebug(EnvManager.isInternalBuild())

            // Makes onForeground and onBackground on this object fire when the whole process
            // changes state.
            registerLifecycleObserver()

            val context = applicationContext

            InitHelper.init(context)

            //左滑返回
            registerActivityLifecycleCallbacks(com.aitangba.swipeback.ActivityLifecycleHelper.build())

            registerActivityLifecycleCallbacks(ActivityTracker.instance)

            // Clears the launcher badge at start; onForeground repeats this on every return.
            updateBadge()

            configureRefreshFooter()

            //注册全局ViewManager
            GlobalViewManager.install(this)

            // Paired with configureRefreshFooter above: both creators are global defaults for
            // every SmartRefreshLayout made later.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(SmartRefreshHeaderCreator)
            FlutterPatch.init(this)
            AppInitializer.init(this)
        }
        // Rebuilt outside the guard, so engineGroup can be read as soon as onCreate finishes.
        engines = FlutterEngineGroup(this)
        NBSAppInstrumentation.applicationCreateEndIns()
    }

    override fun bindActivity(activity: Activity?) {
        currentActivity = activity
    }

    override fun getActivity(): Activity? {
        return currentActivity
    }

    override fun unbindActivity(activity: Activity?) {
        currentActivity = null
    }

    override val engineGroup: FlutterEngineGroup
        get() = engines

    /**
     * May return null; onForeground then ends early.
     */
    fun getTopActivity(): Activity? {
        return AppManager.getInstance().getTopActivity(getActivityIndex())
    }

    /**
     * Set only in onCreate; reading engineGroup before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var engines: FlutterEngineGroup

    fun getFlags(): Map<String, Boolean> = flags

    open fun getActivityIndex(): Int = activityIndex

    open fun setActivityIndex(index: Int) {
        activityIndex = index
    }

    /**
     * Every accessor reads the lateinit instance and throws if used before onCreate has set it.
     */
    companion object {
        /**
         * Gives the getter a JVM name that cannot clash with the getInstance() function below.
         */
        @get:JvmName("instanceValue")
        lateinit var instance: VisionApplication
            private set
        /**
         * Held in the companion, so these belong to the process rather than to one instance.
         */
        private var initialized = false
        private var foreground = false

        fun getInstance(): VisionApplication = instance

        fun from(): VisionApplication = instance

        fun instance(): VisionApplication = instance

        fun getApplication(): VisionApplication = instance

        fun getApp(): VisionApplication = instance

        fun getAppContext(): Context = instance.applicationContext

        fun getContext(): Context = instance.applicationContext

        fun appContext(): Context = instance.applicationContext

        fun appContextProvider(): Context = instance.applicationContext

        /**
         * Renamed getter so it does not clash with the appContext() function above.
         */
        @get:JvmName("appContextValue")
        val appContext: Context get() = instance.applicationContext

        /**
         * Renamed getter so it does not clash with the getContext() function above.
         */
        @get:JvmName("contextValue")
        val context: Context get() = instance.applicationContext

        fun isForeground() = foreground

        fun setForeground(value: Boolean) {
            foreground = value
        }

        /**
         * Whether the camera entries (shoot, record-same, the shoot-along guide) are on: the
         * online config's camera switch.
         */
        @JvmStatic
        fun isEnabled(): Boolean = OnlineConfigFlags.isOpenCameraFlag(instance)
    }

    /**
     * From Android P, processes cannot share a WebView data directory. The main process keeps the
     * default; any other process, for example pkg:remote, uses its own name as the suffix.
     */
    private fun setWebViewProcessSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            val packageName = packageName
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    private fun configureRefreshFooter() = SmartRefreshLayout.setDefaultRefreshFooterCreator(SmartRefreshFooterCreator)

    private fun registerLifecycleObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver)
        AppLifecycleObserver.addListener(this)
    }

    /**
     * The badge is always cleared, but ShortcutBadger is used only after the user has agreed to
     * the privacy terms.
     */
    private fun updateBadge() {
        AppUtil.clearAppBadge()
        val isAgree = AppUtil.isPrivacyAgreed()
        if (isAgree) {
            ShortcutBadger.removeCount(this)
        }
    }

    override fun onForeground() {
        LogUtil.log("VisionApplication", "===on Foreground===")
        updateBadge()
        // Network-change checks are turned back on only while the IM client is connected.
        if (IMClientProxy.isConnected()) {
            IMClient.getInstance().setAutoCheckNetChange(true)
        }
        AudioNotifier.instance.setEnabled(false)
        // The player service is told only when a player exists.
        if (AudioPlayerManager.hasPlayer()) {
            PlayerService.onAppForeground()
        }
        // Example: 20 minutes in the background passes the 15-minute check and an ad may show. At
        // 10 minutes nothing happens, and backgroundTime stays set until the next onBackground
        // overwrites it.
        backgroundTime?.let {
            val minutes = Minutes.minutesBetween(it, DateTime.now())
            if (minutes.minutes >= 15) {
                // This return, and the one below, leave onForeground itself, so
                // ClipboardHelper.check is skipped in those cases. With no top activity,
                // backgroundTime also stays set for the next foreground.
                val activity = getTopActivity() ?: return
                // Cleared once a top activity is found, so a live page or a missing ad still uses
                // up this chance.
                backgroundTime = null
                if (activity is LiveRoomActivity || activity is LivePlayBackActivity || SmallWindowManager.isSmallWindowShowing) {
                    return
                }
                val ad: Advertisement? = StartScreenAdvertise.getNextAdvertisement()
                LogUtil.log("VisionApplication", "show ad, time: $it, ad is null: ${ad == null}")
                if (ad != null) {
                    activity.startActivity(StartAdActivity.createIntent(activity, ad))
                }
            }
        }
        ClipboardHelper.check(this)
    }

    /**
     * Starts the 15-minute clock that onForeground checks, and enables the audio notifier.
     */
    override fun onBackground() {
        LogUtil.log("VisionApplication", "===on Background===")
        backgroundTime = DateTime.now()
        AudioNotifier.instance.setEnabled(true)
        // Background playback is handed to PlayerService only when a source is set.
        if (AudioPlayerManager.currentSource != null) {
            PlayerService.onAppBackground()
        }
    }
}
