/*
 * Runs the app's launch screen and decides where the user goes next. onCreate first closes
 * duplicate launches while MainActivity is alive, then goes fullscreen and gates the rest behind
 * the privacy protocol fragment when AppUtil reports a first privacy launch. Once that gate
 * passes, readyToNavigate is set and initializeApp sets up helpers and the login. It then shows a
 * question fragment, a start-screen ad, or routes straight on through handleLaunchTarget.
 * handleLaunchTarget does nothing until readyToNavigate is true, so the protocol step must finish
 * first. The NBS calls bracket each lifecycle method for tracing.
 */
package com.brisazo.vision.vsnapp

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.navigation.NavManager
import com.brisazo.vision.coreui.activity.ActivityTracker
import com.brisazo.vision.ktx.util.DeviceIdProvider
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.ad.AdImageFragment
import com.brisazo.vision.vsnapp.ad.AdVideoFragment
import com.brisazo.vision.vsnapp.follow.RouterManager
import com.brisazo.vision.vsnapp.guide.VersionGuideFragment
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.protocol.GuideProtocolFragment
import com.brisazo.vision.vsnapp.support.ActivityChannelHelper
import com.brisazo.vision.vsnapp.support.douyin.question.QuestionFragment
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.advertise.StartScreenAdvertise
import com.belromex.appframework.FragmentHelper
import com.belromex.logutil.LogUtil
import com.belromex.mvpframework.presenter.ActivityPresenter
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager

@NBSInstrumented
class SplashActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    /**
     * Requested runtime permissions; checkPermissions passes only when every entry here is
     * granted.
     */
    private var permissions = arrayOf(
        DeviceIdProvider.getPhoneStatePermission(),
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Set only by markReady inside the protocol callback; handleLaunchTarget returns early while
     * this is false.
     */
    private var readyToNavigate = false

    override fun finish() {
        super.finish()
        // 切换时无动画
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation is measured.
        NBSTraceEngine.startTracing(SplashActivity::class.java.name)
        super.onCreate(savedInstanceState)

        // 主界面已在运行时不再重复启动
        if (shouldFinishDuplicate()) {
            // The create-end trace call below still runs on this early exit, so the trace started
            // above is closed.
            finish()
            LogUtil.info("app is running......")
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }

        // Records this task's id in the application and in NavManager before any UI is built.
        VisionApplication.getInstance().setActivityIndex(taskId)
        NavManager.getInstance().taskId = taskId

        // Set only after the duplicate check, so a launch closed as a duplicate never marks the
        // app as started.
        appStarted = true
        setupFullscreen()
        setContentView(R.layout.activity_splash)
        initViews()

        runAfterProtocol {
            markReady()
            // When some permission is missing and neither "use without agreeing" flag is set, the
            // privacy agreement is saved first. Otherwise initialization runs directly.
            if (!checkPermissions() && !AppUtil.isNotAgreePrivacyButUseApp() && !AppUtil.isNotAgreePermissionButUseApp()) {
                onProtocolAccepted()
            } else {
                initializeApp()
            }
        }
        LogUtil.debug("SplashActivity", "===onCreate")
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initViews() {
    }

    private fun isVersionGuideNeeded() = false

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(
            keyCode,
            SplashActivity::class.java.name
        )
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SplashActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SplashActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SplashActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SplashActivity::class.java.name)
        super.onStop()
    }

    /**
     * Runs callback at once unless AppUtil reports a first privacy launch, in which case the
     * protocol fragment runs it later.
     */
    private fun runAfterProtocol(callback: () -> Unit) {
        if (AppUtil.isFirstLaunchPrivacy()) {
            showProtocolDialog(callback)
        } else {
            callback()
        }
    }


    private fun markReady() {
        readyToNavigate = true
    }

    /**
     * Saves the privacy agreement before initializing, so a later runAfterProtocol check can see
     * it.
     */
    fun onProtocolAccepted() {
        AppUtil.setPrivacyAgreed(true)
        initializeApp()
    }

    /**
     * Initializes helpers, then either logs in as a visitor (no stored token) or refreshes the
     * known user, before choosing the first screen.
     */
    private fun initializeApp() {
        InitHelper.initialize(applicationContext)
        ActivityChannelHelper.init(applicationContext)

        if (TextUtils.isEmpty(UserHelper.getToken3())) {
            LogUtil.debug("SplashActivity", "===loginAsVisitor")
            LoginHelper.visitorLogin(
                ActivityChannelHelper.getVisitorCallback()
            )
        } else {
            ActivityChannelHelper.refreshUserInfo()
        }
        RouterManager.initialize()

        // The question screen takes priority over both the version guide and the ad.
        if (AppUtil.shouldShowQuestion()) {
            // 跳转到题目详情
            FragmentHelper.replaceFragmentWithAnimations(
                supportFragmentManager,
                com.brisazo.flutter.core.R.id.fragment_container,
                QuestionFragment.newInstance(),
                QuestionFragment::class.java.name,
                false,
                false,
                true,
                R.anim.anim_right_enter,
                0,
                0,
                0
            )
        } else {
            // isVersionGuideNeeded returns false, so this branch always goes on to showSplashAd.
            if (isVersionGuideNeeded()) {
                addFragment(VersionGuideFragment.create())
            } else {
                showSplashAd()
            }
        }
    }

    /**
     * Picks a fragment by contentType: "IMAGE" uses nativeImageRes as text when present, else
     * nativeImagePath, and "VIDEO" uses nativeVideoPath. Any other type, or no ad at all, calls
     * handleLaunchTarget with no deeplink, which opens MainActivity. The path used and jumpUrl are
     * force-unwrapped, so they must be non-null for the chosen type.
     */
    private fun showSplashAd() {
        val advertisement = StartScreenAdvertise.getNextAdvertisement()
        if (advertisement != null) {
            if (advertisement.contentType == "IMAGE") {
                if (advertisement.nativeImageRes != null) {
                    replaceFragmentWithOptions(
                        AdImageFragment.newInstance(
                            image = advertisement.nativeImageRes!!.toString(),
                            jumpUrl = advertisement.jumpUrl!!,
                            id = advertisement.id.toString(),
                            description = advertisement.remark,
                            flowBeLongsTo = advertisement.flowBelongsTo
                        ),
                        null,
                        false,
                        true
                    )
                } else {
                    replaceFragmentWithOptions(
                        AdImageFragment.newInstance(
                            image = advertisement.nativeImagePath!!,
                            jumpUrl = advertisement.jumpUrl!!,
                            id = advertisement.id.toString(),
                            description = advertisement.remark,
                            flowBeLongsTo = advertisement.flowBelongsTo
                        ),
                        null,
                        false,
                        true
                    )
                }
                // An exposure event is sent only when an ad fragment is actually shown; a null
                // remark is sent as an empty string.
                trackBannerExposure(advertisement.id.toString(), advertisement.remark ?: "")
            } else if (advertisement.contentType == "VIDEO") {
                replaceFragmentWithOptions(
                    AdVideoFragment.newInstance(
                        video = advertisement.nativeVideoPath!!,
                        jumpUrl = advertisement.jumpUrl!!,
                        keyId = advertisement.id.toString(),
                        bannerDescription = advertisement.remark,
                        flowBelongsTo = advertisement.flowBelongsTo
                    ),
                    null,
                    false,
                    true
                )
                trackBannerExposure(advertisement.id.toString(), advertisement.remark ?: "")
            } else {
                handleLaunchTarget()
            }
        } else {
            handleLaunchTarget()
        }

    }

    /**
     * Starts MainActivity and finishes this screen, which also suppresses the transition animation
     * via finish().
     */
    fun navigateToMain() {
        val intent = Intent()
        intent.setClass(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    fun handleLaunchTarget(deeplink: String? = null) {
        if (!readyToNavigate) return

        // 准备好启动图
        StartScreenAdvertise.requestAds()

        if (intent.getBooleanExtra("KEY_NOTIFICATION_NAVIGATION", false)) {
            // The flag is removed before dispatching so that handling the same intent again does
            // not dispatch the notification target twice.
            intent.removeExtra("KEY_NOTIFICATION_NAVIGATION")
            isFromPush = true
            LaunchDispatcher.launchIntents(
                this,
                *VisionNavigator.resolveIntents(this, intent)
            )
            finish()
            return
        }
        if (intent.getBooleanExtra("KEY_LINKME_NAVIGATION", false)) {
            Handler().postDelayed({ finish() }, 1000)
            return
        }

        if (deeplink.isNullOrBlank()) {
            navigateToMain()
            return
        }

        if (deeplink.startsWith("brisazo://")) {
            val jumpMessage = BrisazoUrlRouter.getJumpMessage(deeplink)
            jumpMessage?.let {
                // An unknown page type also triggers an update-status query, with
                // AppUpdateNotifier receiving the result, alongside the dispatch.
                if (it.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                val targetIntent = Intent()
                with(targetIntent) {
                    putExtra("JumpMessage", jumpMessage)
                }
                LaunchDispatcher.launchIntents(
                    this,
                    *VisionNavigator.resolveIntents(this, targetIntent)
                )
            }
        } else if (deeplink.startsWith("http://") || deeplink.startsWith("https://")) {
            // This local intent shadows the activity's intent inside this branch only.
            val intent = Intent(this, WebViewActivity::class.java)
            val data = WebViewData.Builder(deeplink)
                .canShowH5Title(true)
                .build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            startActivity(intent)
        }

        finish()
    }

    private fun trackBannerExposure(adId: String, description: String) {
        val event = SensorsDataHelper.EventBuilder("AutoAppClick")
        event.setTitle("开机广告页")
        event.setEventName("广告显示在屏幕上")
        event.put("bannerid", adId)
        event.put("bannerdescription", description)
        event.track3()
    }

    /**
     * Returns false at the first permission not granted; with an empty array it would return true.
     */
    private fun checkPermissions(): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    private fun setupFullscreen() {
        // 设置全屏沉浸模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, content is laid out behind a transparent status bar. Older
            // versions hide the status bar with FLAG_FULLSCREEN instead.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    /**
     * Treats this launch as a duplicate when MainActivity is alive and either this activity is not
     * the task root or the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT.
     */
    private fun shouldFinishDuplicate(): Boolean {
        return if (!isTaskRoot() && ActivityTracker.hasLiveActivity(MainActivity::class.java)) {
            true
        } else (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) && ActivityTracker.hasLiveActivity(
            MainActivity::class.java
        )
    }

    private fun showProtocolDialog(callback: () -> Unit) {
        val fragment = GuideProtocolFragment.newInstance()
        // Both agree and disagree invoke the same callback, so either answer continues the launch.
        fragment.setProtocolListener(object : GuideProtocolFragment.ProtocolListener {
            override fun onAgree() {
                callback()
            }

            override fun onDisagree() {
                callback()
            }
        })
        addFragment(fragment)
    }

    /**
     * appStarted is process-wide and can only be changed here; other code reads it through
     * isAppStarted.
     */
    companion object SplashActivityCompanion {
        private var appStarted = false
        var protocolAgreed = false
        /** This start came from a notification (read by the launch-source tracking). */
        var isFromPush = false

        fun isAppStarted() = appStarted
    }
}
