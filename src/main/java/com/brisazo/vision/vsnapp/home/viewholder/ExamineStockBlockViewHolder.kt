/*
 * Binds an AI stock-diagnosis block and opens its jump link when the action area is tapped. The
 * container must be an ExamineStockBlockView, because init casts it directly. bindDiagnosis stores
 * the diagnosis, fills the block's texts, writes the diagnosis id into homeTrackParams as
 * componentId, and sends an exposure event on every bind. A tap opens the link when the diagnosis
 * needs no login or the user is logged in; otherwise it shows the login dialog. In every case it
 * then sends a click event built from the same homeTrackParams.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.AIDiagnosis
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.douyin.widget.ExamineStockBlockView
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.home.widght.HomeTrackReporter
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.LazyFragment
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer

class ExamineStockBlockViewHolder(override val containerView: ViewGroup,
                                  private val pageName: String,
                                  private val homeTrackParams: HomeTrackParams)
  : RecyclerView.ViewHolder(containerView), LayoutContainer, LazyVisibilityListener {

  private var diagnosis: AIDiagnosis? = null

  /**
   * The lazy visibility callbacks do nothing here; the exposure event is sent from bindDiagnosis.
   */
  override fun onVisible(visibleType: LazyFragment.VisibilityReason) {
  }

  override fun onInvisible() {
  }

  override fun onFirstVisible(visibleType: LazyFragment.VisibilityReason) {
  }

  private var blockView: ExamineStockBlockView? = null

  init {
    blockView = containerView as ExamineStockBlockView
    blockView?.findViewById<View>(R.id.vg_action)?.setOnClickListener {

      // needLogin counts only when it is exactly true; null or false skips the login check and
      // goes straight to the link.
      if (diagnosis?.needLogin == true) {
        if (UserHelper.isLoginUser2()) {
          diagnosis?.jumpUrl?.let { jumpUrl ->
            containerView.context.let {
                if (jumpUrl.startsWith("brisazo://")) {
                  BrisazoUrlRouter.getJumpMessage(jumpUrl)?.let { jumpMessage ->
                    if (jumpMessage.type == PageType.UN_KNOW) {
                      // An UN_KNOW page type triggers an update-status query before the routed
                      // intents are launched.
                      UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }
                    val intent = Intent()
                    intent.putExtra("JumpMessage", jumpMessage)
                    LaunchDispatcher.launchIntents(
                        it, *VisionNavigator.instance.buildIntents(it, intent))
                  }
                } else if (jumpUrl.startsWith("http://") ||
                    jumpUrl.startsWith("https://")) {
                  val intent = Intent(it, WebViewActivity::class.java)
                  val webViewData = WebViewData.Builder(jumpUrl)
                      .canShowH5Title(true)
                      .build()
                  intent.putExtra(WebViewActivity.webDataKey, webViewData)
                  it.startActivity(intent)
                } else {}
              }
          }
        } else {
          // Requires the holder's context to be a FragmentActivity, or this cast throws.
          LoginDialogFragment.showLoginFragment((containerView.context as FragmentActivity).supportFragmentManager)
        }
      } else {
        diagnosis?.jumpUrl?.let { jumpUrl ->
          containerView.context.let {
              if (jumpUrl.startsWith("brisazo://")) {

                BrisazoUrlRouter.getJumpMessage(jumpUrl)?.let { jumpMessage ->
                  if (jumpMessage.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                  }
                  val intent = Intent()
                  intent.putExtra("JumpMessage", jumpMessage)
                  LaunchDispatcher.launchIntents(
                      it, *VisionNavigator.instance.buildIntents(it, intent))
                }
              } else if (jumpUrl.startsWith("http://") ||
                  jumpUrl.startsWith("https://")) {
                val intent = Intent(it, WebViewActivity::class.java)
                val webViewData = WebViewData.Builder(jumpUrl)
                    .canShowH5Title(true)
                    .build()
                intent.putExtra(WebViewActivity.webDataKey, webViewData)
                it.startActivity(intent)
              } else {}
            }
        }
      }

      // Reached after every tap, including when the login dialog was shown or no diagnosis is
      // bound; a null tracking map becomes an empty one and a null button text becomes an empty
      // string.
      val params = EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
      HomeTrackReporter.trackButtonClick(pageName, diagnosis?.buttonText ?: "", params)
    }
  }

  fun bindDiagnosis(aiDiagnosis: AIDiagnosis) {
    diagnosis = aiDiagnosis
    blockView?.setNumberText(aiDiagnosis.examineCount ?: "")
    blockView?.setActionText(aiDiagnosis.buttonText)
    // homeTrackParams is written in place, so the later click event carries the id of the last
    // bound diagnosis.
    homeTrackParams.componentId = aiDiagnosis.id?.toString()
    val params = EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
    TrackHelper.trackAutoAppClick(pageName, "ai诊股显示在屏幕上", params)
  }
}
