/*
 * Configures the full-screen portrait one-key login page on the PhoneNumberAuthHelper. startAuth
 * first clears the auth flag. It then installs a click listener that tracks close and login taps
 * and copies the checkbox state into that flag. Next it swaps any registered custom layouts for
 * the alternative-login layout and applies the page style. The listener and
 * OtherMethodViewDelegate share that flag, so the WeChat path proceeds only after a 700003 event
 * reports isChecked true.
 */
package com.brisazo.vision.vsnapp.support.aliauth

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.util.Log
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.domain.DomainManager
import com.belromex.logutil.LogUtil
import org.json.JSONObject

/**
 * 全屏竖版一键登录授权页面配置
 */
class PhoneAuthUiConfig(authHelper: PhoneNumberAuthHelper) : AuthHelperBase(authHelper) {

  private val tag = "FullPortConfig"

  /**
   * Returns null for null, empty or malformed JSON, so each caller falls back through a null-safe
   * optBoolean or optString.
   */
  private fun parseJsonObject(jsonStr: String?): JSONObject? {
    if (jsonStr.isNullOrEmpty()) {
      return null
    }
    return try {
      JSONObject(jsonStr)
    } catch (e: Exception) {
      null
    }
  }

  override fun startAuth() {
    // Cleared before each launch; only a 700003 event with isChecked true sets it again.
    setAuthEnabled(false)
    authHelper.setUIClickListener { code, _, jsonStr ->
      try {
        when (code) {
          // 点击返回按钮
          "700000" -> {
            Log.e(tag, "点击了授权页默认返回按钮")
            AliPhoneAuthUtil.trackCloseClick()
          }
          // 点击登录按钮
          "700002" -> {
            val jsonObject = parseJsonObject(jsonStr)
            // A missing or unparsable payload counts as unchecked, so the toast shows; the one-key
            // click is tracked either way.
            val isChecked = jsonObject?.optBoolean("isChecked") ?: false

            if (!isChecked) {
              AppToast.showToast("同意服务条款才可以登录")
            }
            AliPhoneAuthUtil.trackOneKeyClick()
          }
          // 勾选框状态变化
          "700003" -> {
            val jsonObject = parseJsonObject(jsonStr)
            val isChecked = jsonObject?.optBoolean("isChecked")
            // Example: the payload {"isChecked":true} enables the flag, while a null or unparsable
            // payload yields null and disables it.
            setAuthEnabled(isChecked ?: false)
            LogUtil.d(tag, "checkbox: $isChecked")
          }

          // 点击协议
          "700004" -> {
            val jsonObject = parseJsonObject(jsonStr)
            LogUtil.d(tag, "点击协议，name: ${jsonObject?.optString("name")}, url: ${jsonObject?.optString("url")}")
          }
        }
      } catch (t: Throwable) {
      }
    }

    // Clears earlier registrations before adding the layout, so calling startAuth again replaces
    // them rather than adding to them.
    authHelper.removeAuthRegisterXmlConfig()
    authHelper.removeAuthRegisterViewConfig()

    // The delegate receives this config, holds it weakly, and reads its auth flag when WeChat
    // login is clicked.
    authHelper.addAuthRegisterXmlConfig(
        AuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.one_login_other_methed_view, OtherMethodViewDelegate(this)).build()
    )

    // Only API 26 takes its orientation from the activity behind; every other level uses sensor
    // portrait.
    val orientation = if (Build.VERSION.SDK_INT == 26) ActivityInfo.SCREEN_ORIENTATION_BEHIND
    else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

    val appContext = VisionApplication.instance.applicationContext

    authHelper.setAuthUIConfig(
        AuthUIConfig.Builder().apply {
          // Inside run, getDrawable resolves against the application context. The setters still
          // resolve to the AuthUIConfig.Builder from apply, because Context has no such methods.
          appContext.run {
            setNavColor(Color.WHITE)
            setNavTextColor(Color.parseColor("#1a1a1a"))
            setNavText("")
            setNavReturnImgDrawable(getDrawable(R.mipmap.ic_close_clack))
            setSwitchAccHidden(true)
            setLogBtnToastHidden(true)
            setStatusBarHidden(false)
            setLightColor(true)
            setWebNavTextSize(20)
            setAuthPageActIn("in_phone_login_activity", "out_phone_login_activity")
            setAuthPageActOut("in_phone_login_activity", "out_phone_login_activity")
            setVendorPrivacyPrefix("《")
            setVendorPrivacySuffix("》")
            setPageBackgroundDrawable(getDrawable(R.drawable.phone_login_page_background))
            setLogoImgDrawable(getDrawable(R.drawable.ic_phone_login))
            setLogoWidth(70)
            setLogoHeight(70)
            setLogoOffsetY(33)
            setLogBtnBackgroundDrawable(getDrawable(R.drawable.bg_login_pwd_enable))
            setLogBtnTextColor(Color.parseColor("#000000"))
            setScreenOrientation(orientation)
            setPrivacyState(false)
            setCheckboxHidden(false)
            setUncheckedImgDrawable(getDrawable(R.drawable.icon_checkbox_nomal))
            setCheckedImgDrawable(getDrawable(R.drawable.icon_checkbox_focus))
            setWebNavColor(Color.WHITE)
            setWebNavTextColor(Color.parseColor("#666666"))
            setWebViewStatusBarColor(Color.WHITE)
            // Each of the three agreement links is built from an ApiUrls path through
            // DomainManager.getPageDomain at the moment startAuth runs.
            setAppPrivacyOne("《用户协议》", DomainManager.getPageDomain(ApiUrls.SERVICE_PROTOCOL))
            setAppPrivacyTwo("《个人信息保护指引》", DomainManager.getPageDomain(ApiUrls.PRIVACY_DECLARATION))
            setAppPrivacyThree("《免责声明》", DomainManager.getPageDomain(ApiUrls.DISCLAIMER))
            setAppPrivacyColor(Color.GRAY, Color.parseColor("#004FB8"))
            setPrivacyTextSize(11)
            setPrivacyOffsetY_B(25)
          }
        }.create()
    )
  }

}
