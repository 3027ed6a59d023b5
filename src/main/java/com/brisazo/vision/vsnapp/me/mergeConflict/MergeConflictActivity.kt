/*
 * Shows a risk-warning page before two accounts are merged. The merge verify code and the scene
 * are read from the intent that createIntent builds. The user must type the exact confirmation
 * phrase, and then MergeConflictPresenter performs the merge. The presenter reports back through
 * MergeConflictView: showAccountInfoToMerge fills in the texts, showMergeSuccess completes login
 * and publishes the success events, and showError calls handleBack and reports failure. initData
 * runs before super.onCreate, so the fields are set before the base class may call
 * createPresenter.
 */
package com.brisazo.vision.vsnapp.me.mergeConflict

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.brisazo.data.user.AccountInfoToMerge
import com.brisazo.vision.ktx.setOnSingleClickListener
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.BindPhoneSuccessLiveData
import com.brisazo.vision.vsnapp.LoginFinishedLiveData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.databinding.ActivityMergeConflictBinding
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.flag.BoolHolder
import org.greenrobot.eventbus.EventBus

class MergeConflictActivity : VisionBaseActivity<MergeConflictPresenter>(), MergeConflictView {

    companion object {
        /**
         * The extra keys must match the ones initData reads.
         */
        fun createIntent(context: Context, mergeVerifyCode: String, scene: MergeScene): Intent {
            val loginIntent = Intent(context, MergeConflictActivity::class.java)
            val bundle = Bundle()
            bundle.putString("key_merge_verify_code", mergeVerifyCode)
            bundle.putInt("key_scene", scene.value)
            loginIntent.putExtras(bundle)
            return loginIntent
        }
    }

    private var mergeVerifyCode: String? = null
    /**
     * Stays LOGIN when the intent carries no scene extra.
     */
    private var scene: MergeScene = MergeScene.LOGIN

    private lateinit var binding: ActivityMergeConflictBinding

    /**
     * Reads the code with !!, so this throws if initData found no code extra.
     */
    override fun createPresenter(): MergeConflictPresenter = MergeConflictPresenter(this, mergeVerifyCode!!, scene)

    override fun onCreate(savedInstanceState: Bundle?) {
        initData()
        super.onCreate(savedInstanceState)
        // A missing or empty code closes the page before the binding is inflated or any listener
        // is set.
        if (mergeVerifyCode.isNullOrEmpty()) {
            finish()
            return
        }
        binding = ActivityMergeConflictBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        TrackHelper.trackAppPageView(getTitleText())
    }

    private fun initData() {
        mergeVerifyCode = intent.getStringExtra("key_merge_verify_code")
        scene = MergeScene.fromValue(intent.getIntExtra("key_scene", MergeScene.LOGIN.value))
    }

    private fun setupListeners() {
        // Leaving by the title bar or by Cancel both report an unfinished login in the LOGIN
        // scene.
        binding.titleBar.setLeftTextAction(View.OnClickListener {
            handleBack()
            notifyLoginFinished(false)
        })

        binding.btnCancel.setOnClickListener {
            handleBack()
            notifyLoginFinished(false)
        }

        binding.btnConfirm.setOnSingleClickListener(1000) { confirmRisk() }
    }

    private fun confirmRisk() {
        val text = binding.etRiskConfirm.text.toString()
        // This is an exact string match against the resource text with no trimming, so a trailing
        // space makes it fail.
        if (text != getString(R.string.merge_account_risk_confirm)) {
            AppToast.showToastRes(R.string.risk_hint_error_toast)
            return
        }
        presenter.mergeUserLogin(text)
        TrackHelper.trackNativeAppClick(getTitleText(), "点击确定")
    }

    override fun showMergeSuccess() {
        handleBack()

        // A null original phone is saved as an empty string.
        AppUtil.saveLoginPhone(UserHelper.getUser().getOriginalPhone() ?: "")
        LoginHelper.completeLogin(false, 2)

        // Events are published only after the login has been completed.
        doAfterBind()
    }

    override fun showAccountInfoToMerge(merge: AccountInfoToMerge?) {
        // When merge is null, the texts from the layout stay as they are.
        if (merge != null) {
            binding.tvDeleteNickname.text = merge.mergeText
            binding.tvAssetInfo.text = merge.accountInfoText
        }
    }

    override fun showError(errorMsg: String) {
        handleBack()
        notifyLoginFinished(false)
    }

    private fun notifyLoginFinished(success: Boolean?) {
        // Only the LOGIN scene notifies LoginFinishedLiveData; in other scenes the page closes
        // without notifying it.
        if (scene == MergeScene.LOGIN) {
            LoginFinishedLiveData.publish(success)
        }
    }

    private fun doAfterBind() {
        // Posts to every EventBus subscriber of BoolHolder. BindPhoneSuccessLiveData is published
        // in every scene, while login-finished is published only in LOGIN.
        EventBus.getDefault().post(BoolHolder(true))
        notifyLoginFinished(true)
        BindPhoneSuccessLiveData.publish(true)
    }

    override fun getTitleText(): String {
        return "重要提醒页"
    }
}
