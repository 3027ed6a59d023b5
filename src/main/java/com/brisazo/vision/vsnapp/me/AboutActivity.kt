/*
 * Shows the about screen: the app's version name, a build number, and tappable rows for back
 * navigation, policy pages, update checking, app rating and feedback. onCreate inflates the view
 * binding, sets it as content and then calls initViews, which wires every listener; both analytics
 * calls pass getTitleText() as the page name.
 */
package com.brisazo.vision.vsnapp.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.ktx.AppVersionUtils
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter
import com.brisazo.vision.vsnapp.databinding.ActivityAboutBinding
import com.brisazo.vision.vsnapp.ktx.gotoPrivacyDisclaimer
import com.brisazo.vision.vsnapp.ktx.gotoPrivacyInformationProtection
import com.brisazo.vision.vsnapp.ktx.gotoPrivacyPermissionRequest
import com.brisazo.vision.vsnapp.ktx.gotoQualificationPhoto
import com.brisazo.vision.vsnapp.ktx.gotoRiskTipAndDisclaimer
import com.brisazo.vision.vsnapp.ktx.gotoUserAgreement
import com.brisazo.vision.vsnapp.support.UpdateChecker
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.domain.DomainManager

@NBSInstrumented
class AboutActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    /**
     * Assigned in onCreate before initViews runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : ActivityAboutBinding
    override fun getTitleText() = "关于我们页"

    private fun initViews() {
        binding.version.text = AppVersionUtils.getVersionName(this)
        // Fills the build_number string resource with a fixed literal, not a value read at
        // runtime.
        binding.aboutTextView.text = getString(R.string.build_number, 402)
        binding.frameContainer.setOnClickListener { this.handleBack() }
        binding.checkUpdateLayout.setOnClickListener {
            TrackHelper.trackNativeAppClick(getTitleText(), "检查更新", HashMap())
            // The version config request is issued before checkUpdate(true) runs, and both calls
            // happen on every tap.
            UpdateChecker.requestVersionConfig(this)
            UpdateChecker.checkUpdate(true)
        }
        binding.settingItemExtraTwo.setOnClickListener { gotoUserAgreement() }
        binding.settingItemExtra.setOnClickListener { gotoPrivacyInformationProtection() }

        binding.disclaimer.setOnClickListener {
            gotoPrivacyDisclaimer()
        }
        binding.riskTipAndDisclaimer.setOnClickListener { gotoRiskTipAndDisclaimer() }
        binding.qualificationPhoto.setOnClickListener { gotoQualificationPhoto() }
        binding.estimate.setOnClickListener {
            TrackHelper.trackNativeAppClick(getTitleText(), "给软件评分", HashMap())
            AppUtil.openAppMarket(this)
        }
        binding.privacyPermissionRequest.setOnClickListener {
            gotoPrivacyPermissionRequest()
        }
        binding.feedback.onSingleClick {
            val context: Context = this
            val intent = Intent(context, WebViewActivity::class.java)
            // The target address comes from DomainManager's page domain for the FEED_BACK
            // endpoint, and the H5 page title is allowed to show.
            val data = WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.FEED_BACK)).canShowH5Title(true).build()
            // WebViewActivity gets the page data only through this extra under webDataKey.
            intent.putExtra(WebViewActivity.webDataKey, data)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates with no parent and without attaching; setContentView then attaches the root,
        // and initViews must follow so its listeners bind to the views now on screen.
        binding = ActivityAboutBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        initViews()
    }

}
