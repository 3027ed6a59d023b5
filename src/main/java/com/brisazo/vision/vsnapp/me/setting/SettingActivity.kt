/*
 * Builds the settings screen, which covers the notification, background-playback and small-window
 * toggles, the personalized ad and content switches, cache clearing, the overlay-permission
 * prompt, and editing or logging out of the account. onCreate inflates the layout, wires every
 * view in setupListeners, sets account-related visibility and registers with EventBus. onResume
 * refreshes state that can change outside the app. onDestroy unregisters, disposes LoginHelper
 * work and cancels pending handler posts and the cache timer. Logout runs through LoginHelper, and
 * its result comes back to LoginStateCallback, which updates the views only if the activity is
 * still available.
 */
package com.brisazo.vision.vsnapp.me.setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.allen.library.SuperTextView
import com.brisazo.data.Result
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter
import com.brisazo.vision.vsnapp.follow.FollowTabState
import com.brisazo.vision.vsnapp.ktx.gotoPrivacyPersonalInformation
import com.brisazo.vision.vsnapp.ktx.gotoPrivacyThirdSdkList
import com.brisazo.vision.vsnapp.me.AboutActivity
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.WeakBooleanCallback
import com.brisazo.vision.vsnapp.me.edit.ModifyInfoActivity
import com.brisazo.vision.vsnapp.support.coroutine.getExceptionHandler
import com.brisazo.vision.vsnapp.support.notification.FollowNotifier
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.brisazo.vision.vsnapp.support.widget.SettingItemView
import com.brisazo.vision.vsnapp.support.coroutine.withApi
import com.brisazo.vision.vsnapp.utils.AppCacheUtil
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.FinishableCountDownTimer
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.pip.permission.PermissionChecker
import com.belromex.pip.permission.PermissionSettings
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class SettingActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    /**
     * Used as both the total length and the tick interval of the cache timer, so the timer runs
     * for one second.
     */
    private val countdownMillis = 1000L
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity;
     * onDestroy removes all of its pending callbacks.
     */
    private val handler = Handler()
    /**
     * Passed as switchName by the personalized-content switch, while the ad switch passes
     * pendingSwitch (0).
     */
    private val contentSwitchValue = 1
    private val pendingSwitch = 0
    /**
     * Nullable so onDestroy can cancel it and drop the reference.
     */
    private var clearCacheTimer: FinishableCountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setupListeners()
        updateAccountVisibility()
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        // The block shows the success toast and recomputes the displayed size; the clear-cache
        // click starts this timer.
        clearCacheTimer = FinishableCountDownTimer(countdownMillis, countdownMillis) {
            AppToast.showToast("清除成功")
            resetCacheSizeView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Runs after super.onDestroy, together with the handler and timer cleanup, so no posted
        // work or timer from this screen is left running.
        LoginHelper.disposeAll()
        handler.removeCallbacksAndMessages(null)
        clearCacheTimer?.cancel()
        clearCacheTimer = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?) = super.onKeyDown(keyCode, event)

    override fun onRestart() {
        super.onRestart()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun getTitleText(): String = "设置页"

    /**
     * The login state may have changed, so the edit and account entries are shown or hidden again.
     */
    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        updateAccountVisibility()
    }

    override fun onResume() {
        super.onResume()
        // This is re-read on every resume because the checkbox click only opens the system
        // notification settings and never stores a value itself.
        findViewById<SuperTextView>(R.id.message_notify_layout)
            .setCbChecked(FollowNotifier.isNotificationEnabled(this))
        TrackHelper.trackAppPageView("设置页")
        // The overlay check runs 500 ms after resume, and the text is shown only while
        // canDrawOverlays is false; the safe-call skips the update if the view is not found.
        handler.postDelayed({
            findViewById<TextView>(R.id.tv_overlay_permission)?.setVisible(!PermissionChecker.canDrawOverlays(this))
        }, 500L)
    }

    /**
     * Clicking the link clears the press highlight and opens the system overlay settings;
     * updateDrawState removes the default underline so only the red color marks the link.
     */
    private fun createOpenSettingSpan(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                (widget as? TextView)?.highlightColor = Color.TRANSPARENT
                PermissionSettings.openOverlaySettings(this@SettingActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
    }

    private fun setupListeners() {
        tv_back.setOnClickListener { finish() }
        message_notify_layout.apply {
            checkBox.setOnClickListener { FollowNotifier.openNotificationSettings(this@SettingActivity) }
        }
        about_layout.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
            val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
            builder.setEventName("点击关于我们")
            builder.setTitle(getTitleText())
            builder.track3()
        }
        tv_edit_setting.setOnClickListener { openModifyInfo() }
        tv_logout_setting.setOnClickListener { logout() }
        tv_edit_setting.setVisible(isLoggedIn())
        stv_live_play_switch.checkBox.isChecked = AppUtil.getLivePlayBackgroundSwitch()
        // The listener runs after the checkbox has already toggled itself, so isChecked is the new
        // value that gets stored.
        stv_live_play_switch.checkBox.setOnClickListener {
            AppUtil.setLivePlayBackgroundSwitch(stv_live_play_switch.checkBox.isChecked)
        }
        // Clicks within 2000 ms are throttled so the account screen is not opened twice.
        account_relevant.setThrottledClick(2000L) {
            startActivity(Intent(this, AccountRelevantActivity::class.java))
            TrackHelper.trackNativeAppClick(getTitleText(), "点击账户相关")
        }
        stv_live_small_window_switch.checkBox.isChecked = AppUtil.getLiveSmallWindowSwitch()
        stv_live_small_window_switch.checkBox.setOnClickListener {
            AppUtil.setLiveSmallWindowSwitch(stv_live_small_window_switch.checkBox.isChecked)
        }
        setupOverlayPermissionText()
        // The loading view replaces the size label first; the success toast comes from the timer
        // one second later, not from clearAllCache.
        clear_cache_contaienr.setOnClickListener {
            tv_cache_size.hideView()
            fav_clear_loading.showView()
            clearCacheTimer?.start()
            AppCacheUtil.clearAllCache(this)
        }
        resetCacheSizeView()
        personalized_ad_switcher.apply {
            checkBox.isChecked = AppUtil.isPersonalizedAdOpened()
            // The local flag is saved before the request is sent, and nothing rolls it back if the
            // request fails.
            checkBox.setThrottledClick(2000L) {
                val opened = personalized_ad_switcher.checkBox.isChecked
                AppUtil.setPersonalizedAdOpened(opened)
                updateRecommendSwitch(pendingSwitch, opened)
            }
        }
        personalized_content_switcher.apply {
            checkBox.isChecked = AppUtil.isPersonalizedContentOpened()
            checkBox.setThrottledClick(2000L) {
                val opened = personalized_content_switcher.checkBox.isChecked
                AppUtil.setPersonalizedContentOpened(opened)
                updateRecommendSwitch(contentSwitchValue, opened)
            }
        }

        privacy_personal_information.setThrottledClick { this@SettingActivity.gotoPrivacyPersonalInformation() }
        privacy_third_sdk_list.setThrottledClick { this@SettingActivity.gotoPrivacyThirdSdkList() }
    }

    /**
     * The request runs in lifecycleScope, so it is cancelled with the activity; errors go to
     * getExceptionHandler, and a null response becomes an empty Result().
     */
    private fun updateRecommendSwitch(switchName: Int, on: Boolean) {
        lifecycleScope.launch(getExceptionHandler()) {
            withApi {
                HttpApiFactory.instance.gpUserApi.updateRecommendSwitch(
                    HashMap<String, Any?>(ReqParamsBuilder.recommendSwitch(
                        switchName,
                        on
                    ))
                ) ?: Result()
            }
        }
    }

    /**
     * start and end are lengths measured before and after appending, so both spans cover exactly
     * the link text. The prefix has 16 characters, so the spans cover 16..20.
     */
    private fun setupOverlayPermissionText() {
        val textContent = "悬浮窗权限已关闭，无法显示小窗。"
        val spannable = SpannableStringBuilder(textContent)
        val linkText = "立即开启"
        val start = spannable.length
        spannable.append(linkText)
        val end = spannable.length

        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.login_red)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            createOpenSettingSpan(),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_overlay_permission.text = spannable
        // Without this movement method, the ClickableSpan would not receive taps.
        tv_overlay_permission.movementMethod = LinkClickMovementMethod
    }

    private fun registerLoginCallback() {
        LoginHelper.loginOutAndVisitorLogin(LoginStateCallback(this))
    }

    /**
     * The local page state is reset first, and then LoginHelper logs out and performs a visitor
     * login, reporting back through LoginStateCallback.
     */
    private fun logout() {
        resetLoginState()
        registerLoginCallback()
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击退出登录")
        builder.setTitle(getTitleText())
        builder.track3()
    }

    private fun resetLoginState() {
        onPageHidden()
    }

    private fun openModifyInfo() {
        startActivity(Intent(this, ModifyInfoActivity::class.java))
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击修改资料")
        builder.setTitle(getTitleText())
        builder.track3()
    }

    /**
     * Called at setup and again when the clear timer fires.
     */
    private fun resetCacheSizeView() {
        fav_clear_loading.hideView()
        // The size is rounded to one decimal with HALF_UP, so 0.15 becomes 0.2 and is shown as
        // "0.2M", while 0.14 becomes 0.1 and drops to "0.0M".
        var cacheSize = AppCacheUtil.getCacheSizeMb(this).toBigDecimal().setScale(1, RoundingMode.HALF_UP).toDouble()
        // Sizes below 0.2M are shown as empty
        if (cacheSize < 0.2) {
            cacheSize = 0.0
        }
        tv_cache_size.showView()
        tv_cache_size.text = "$cacheSize" + "M"
    }

    /**
     * tv_logout_setting is hidden in the logged-out branch and never shown here, so its visibility
     * while logged in comes from the layout.
     */
    private fun updateAccountVisibility() {
        if (isLoggedIn()) {
            tv_edit_setting.setVisible(true)
            account_relevant.showView()
        } else {
            tv_logout_setting.hideView()
            tv_edit_setting.setVisible(false)
            account_relevant.hideView()
        }
    }

    /**
     * This only hides the loading indicator and runs for both successful and failed logout
     * results.
     */
    private fun refreshAfterLogin() {
        hideLoading()
    }

    /**
     * view() may return null once the activity is gone, and the callback then does nothing. On
     * success, the views switch to the logged-out state, analytics logs out and the follow red dot
     * is hidden; on failure, only loading is hidden.
     */
    private class LoginStateCallback(activity: SettingActivity) :
        WeakBooleanCallback<SettingActivity>(activity) {
        override fun onStateChanged(success: Boolean) {
            val settingActivity = view() ?: return
            if (success) {
                settingActivity.updateAccountVisibility()
                settingActivity.refreshAfterLogin()
                SensorsDataHelper.instance.logout2(settingActivity)
                FollowTabState.hideRedDot()
            } else {
                settingActivity.refreshAfterLogin()
            }
        }
    }
}
