package com.brisazo.vision.vsnapp.me.mergeConflict

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.user.User
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.LoginFinishedLiveData
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter
import com.brisazo.vision.vsnapp.databinding.ActivityShowConflictBinding
import com.brisazo.vision.vsnapp.ktx.gotoMergeConflict
import com.brisazo.vision.vsnapp.me.BindPhoneSuccessEvent
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 展示账号冲突
 */
@NBSInstrumented
class ShowConflictActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    /*** Start 数据定义 **/
    private var currentUser: User? = null

    /**
     * currentUser fills the wechat avatar and nickname views; retainUser fills the phone ones.
     */
    private var retainUser: User? = null

    private var mergeVerifyCode: String? = null

    private var scene = MergeScene.LOGIN
    /*** End 数据定义 **/

    /*** Start 视图定义 **/
    private lateinit var binding: ActivityShowConflictBinding

    private fun bindRetainUser() {
        retainUser?.apply {
            binding.phoneAvatar.bind(avatar, vipType, false)
            binding.phoneNickname.text = nickname
        }
    }

    private fun bindCurrentUser() {
        currentUser?.apply {
            binding.wechatAvatar.bind(avatar, vipType, false)
            binding.wechatNickname.text = nickname
        }
    }

    /**
     * Back and cancel both leave the page and, in the LOGIN scene, publish that login has
     * finished.
     */
    private fun initViews12() {
        binding.titleBar.setLeftTextAction {
            handleBack()
            notifyLoginFinished()
        }
        binding.btnCancel.setOnClickListener {
            handleBack()
            notifyLoginFinished()
        }
        // Clicks within 1500 ms are throttled so the merge page is not opened twice.
        binding.btnConfirm.setThrottleClickListener(1500) {
            // The non-null assertion holds only because onCreate finishes the page when the code
            // is null or empty.
            gotoMergeConflict(this@ShowConflictActivity, mergeVerifyCode!!, scene)
            TrackHelper.trackNativeAppClick(y2(), "点击合并账号")
        }

        bindCurrentUser()
        bindRetainUser()
    }
    /*** End 视图定义 **/

    /**
     * LOGIN 场景下通知登录结束。
     */
    private fun notifyLoginFinished() {
        // ACCOUNT_SETTING publishes nothing, so only a login flow waits on this signal.
        if (scene == MergeScene.LOGIN) {
            LoginFinishedLiveData.publish()
        }
    }

    /*** Start 常规操作定义 **/

    private fun initData() {
        currentUser = intent.getParcelableExtra("key_current_user")
        retainUser = intent.getParcelableExtra("key_retain_user")
        mergeVerifyCode = intent.getStringExtra("key_merge_verify_code")
        // A missing or unknown scene value falls back to LOGIN through the default and fromValue.
        scene = MergeScene.fromValue(
            intent.getIntExtra("key_scene", MergeScene.LOGIN.value)
        )
    }

    /**
     * A successful phone bind elsewhere closes this page without publishing login finished.
     */
    @Subscribe
    fun onBindPhoneSuccess(event : BindPhoneSuccessEvent) {
        handleBack()
    }
    /*** End 常规操作定义 **/

    /*** Start 基础生命周期操作 **/
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ShowConflictActivity::class.java.getName())
        initData()
        super.onCreate(savedInstanceState)

        // Without the code or either user the page cannot act, so it closes before inflating;
        // binding stays uninitialised and EventBus is not registered.
        if (mergeVerifyCode.isNullOrEmpty() || currentUser == null || retainUser == null) {
            finish()
            // The create-end trace call must also run on this early return, matching startTracing
            // above.
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }

        binding = ActivityShowConflictBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViews12()

        EventBus.getDefault().register(this)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Always unregisters, although register is skipped on the early-finish path.
        EventBus.getDefault().unregister(this)
    }

    override fun getTitleText(): String {
        return "账号冲突页"
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShowConflictActivity::class.java.getName())
        super.onResume()
        TrackHelper.trackAppPageView(y2())
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShowConflictActivity::class.java.getName())
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShowConflictActivity::class.java.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShowConflictActivity::class.java.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShowConflictActivity::class.java.getName())
        super.onStop()
    }

    /*** End 基础生命周期操作 **/

    companion object {
        /**
         * Keys here must match the ones read in initData.
         */
        fun newIntent(
            context: Context,
            currentUser: User,
            retainUser: User,
            mergeVerifyCode: String,
            scene: MergeScene
        ): Intent {
            val bundle = Bundle()
            bundle.apply {
                putParcelable("key_current_user", currentUser)
                putParcelable("key_retain_user", retainUser)
                putString("key_merge_verify_code", mergeVerifyCode)
                putInt("key_scene", scene.value)
            }
            val result = Intent(context, ShowConflictActivity::class.java)
            result.putExtras(bundle)
            return result
        }
    }
}
