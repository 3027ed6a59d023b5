/*
 * Decides which LaunchRequest opens for camera, sharing, login and publishing navigation messages.
 * intercept switches on the message's page. Some branches build a request directly. Others run a
 * side effect, such as a share dialog or a login prompt, and then return the manager's default
 * navigation. Unmatched pages pass the incoming request through. The helpers read fixed keys from
 * the message's params map, so senders must use those keys and value types. Requests that must
 * open over the main screen become a two-target request headed by MainActivity.
 */
package com.brisazo.vision.vsnapp.support.camera

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.main.ShareRecord
import com.brisazo.elderwand.httpprovider.data.ewd.VideoDetail
import com.brisazo.elderwand.navigation.NavManager
import com.brisazo.elderwand.navigation.NavMessage
import com.brisazo.elderwand.navigation.NavPage
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.ktx.util.UrlBuilder
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.circle.publish.VideoPublishActivity
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.square.PublishActivity
import com.brisazo.vision.vsnapp.support.sharesdk.ShareCallback
import com.brisazo.vision.vsnapp.support.sharesdk.showShareDialog
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.belromex.domain.DomainManager
import com.belromex.nativeshare.lib.ShareChannel
import com.belromex.notification.launch.LaunchRequest

/**
 * camera 通知
 */
@NBSInstrumented
class CameraNavHandler : NavManager.NavInterceptor {

  /**
   * The last expression of each branch is the returned request. Branches ending in defaultNavigate
   * let the manager choose the target after their own work is done.
   */
  override fun intercept(context: Context, navMessage: NavMessage, launchRequest: LaunchRequest?): LaunchRequest? {
    return when (navMessage.page) {
      NavPage.AWAKE1 -> {
        NavManager.getInstance().bringToFront()
        NavManager.getInstance().defaultNavigate(context, navMessage)
      }
      NavPage.NO_PUBLISHED_VIDEO_LIST -> {
        // These pages require an incoming launchRequest, because the non-null assertion throws
        // without one.
        applyCameraFlag(context, navMessage, launchRequest!!)
      }
      NavPage.PUBLISHED_VIDEO_LIST -> {
        applyPublishedFlag(context, navMessage, launchRequest!!)
      }
      NavPage.APP_SHARE -> {
        handleShare(context, navMessage)
        NavManager.getInstance().defaultNavigate(context, navMessage)
      }
      NavPage.APP_CAMERA -> {
        LaunchRequest(MainActivity::class.java, Bundle())
      }
      NavPage.APP_LOGIN -> {
        handleLogin(context, navMessage)
        NavManager.getInstance().defaultNavigate(context, navMessage)
      }
      NavPage.APP_CIRCLE -> {
        resolveCircleTarget(context, navMessage)
      }
      NavPage.APP_TOPIC_PUBLISH -> {
        // A logged-in user gets the publish screen built from QUERY_ID, KIND and the optional
        // MARKET. Otherwise the screen opens only after login succeeds and only from a
        // FragmentActivity, while default navigation supplies the return value.
        if (UserHelper.isLoginUser2())
          LaunchRequest(PublishActivity::class.java, PublishActivity.newQueryIntent(context, navMessage.params["QUERY_ID"] as String, navMessage.params["KIND"] as String, navMessage.params["MARKET"] as String?).extras)
        else {
          if (context is FragmentActivity) {
            LoginHelper.ensureLoginSuccess(context) {
              context.startActivity(PublishActivity.newQueryIntent(context, navMessage.params["QUERY_ID"] as String, navMessage.params["KIND"] as String, navMessage.params["MARKET"] as String?))
            }

          }
          NavManager.getInstance().defaultNavigate(context, navMessage)
        }
      }
      NavPage.APP_QUOTATION_TOPIC_LIST -> {
        NavManager.getInstance().defaultNavigate(context, navMessage)
      }
      else -> {
        // Unhandled pages return the incoming request unchanged, which may be null.
        launchRequest
      }
    }
  }

  /**
   * Only a Boolean true under cameraMainFlag triggers wrapping. A missing key or the string "true"
   * leaves the request as is.
   */
  private fun applyCameraFlag(context: Context, navMessage: NavMessage, launchRequest: LaunchRequest): LaunchRequest {
    return if (navMessage.params?.get("cameraMainFlag") == true) {
      wrapWithMainActivity(launchRequest)
    } else {
      launchRequest
    }
  }

  /**
   * The checks run in order, so navFromPage wins. For example, {navFromPage=PUBLISHED_UI,
   * cameraMainFlag=true} yields a plain MainActivity request and drops the incoming one.
   */
  private fun applyPublishedFlag(context: Context, navMessage: NavMessage, launchRequest: LaunchRequest): LaunchRequest {
    return when {
      navMessage.params == null -> {
        launchRequest
      }
      navMessage.params.get("navFromPage") == "PUBLISHED_UI" -> {
        LaunchRequest(MainActivity::class.java, Bundle())
      }
      navMessage.params.get("cameraMainFlag") == true -> {
        wrapWithMainActivity(launchRequest)
      }
      else -> {
        launchRequest
      }
    }
  }

  /**
   * The callback gets true only after login succeeds. With a context that is not a
   * FragmentActivity, it is never called.
   */
  private fun handleLogin(context: Context, navMessage: NavMessage) {
    if (context is FragmentActivity) {
      LoginHelper.ensureLoginSuccess(context) {
        navMessage.callback?.onResult(true, null)
      }
    }
  }

  /**
   * Nothing happens unless the context is a FragmentActivity, whose fragment manager hosts the
   * dialog.
   */
  private fun handleShare(context: Context, navMessage: NavMessage) {
    (context as? FragmentActivity)?.let { ctx ->
      if (navMessage.params["isVideo"] == true) {
        val detail = navMessage.params["videoDetail"] as VideoDetail
        // The link is the video share page domain followed by the video id. A null build result
        // becomes an empty link.
        val urlBuilder = UrlBuilder(DomainManager.getPageDomain(ApiUrls.SHARE_VIDEO) + detail.id).build() ?: ""
        val share = Share(detail.title, detail.title, urlBuilder, detail.image, false, detail.play.url).apply {
          shareRecord = ShareRecord("video", detail.id, System.currentTimeMillis().toString())
        }
        ctx.supportFragmentManager.showShareDialog(share, object : ShareCallback {
          override fun onItemClick(itemName: String) {
            // Any label other than the two matched channels is tracked as saving to the album.
            val channel = when (itemName) {
              ShareChannel.Wechat.getLabel() -> "微信聊天"
              ShareChannel.WechatMoments.getLabel() -> "朋友圈"
              else -> "保存相册"
            }

            // Only item clicks are tracked, with the current user's id, the video id and the
            // channel. The success and result callbacks do nothing.
            val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
            builder.setEventName("分享")
            builder.setTitle("我的作品")
            builder.put("authorUserId", UserHelper.getUser().userId)
            builder.put("videoid", detail.id)
            builder.put("sharechannel", channel)
            builder.track3()
          }

          override fun onSuccess(result: HashMap<String, Any>?) {
          }

          override fun onResult(result: HashMap<String, out Any>) {
          }
        })
      } else {
        ctx.supportFragmentManager.showShareDialog(navMessage.params.let {
          // Other shares turn the whole params map into a Share through a Gson JSON round trip, so
          // the keys must match Share's field names.
          NBSGsonInstrumentation.fromJson(Gson(), NBSGsonInstrumentation.toJson(Gson(), it), Share::class.java)
        })
      }
    }
  }

  /**
   * Needs non-blank videoPath and circleId strings and a VideoFrom under videoFrom. For example, a
   * blank videoPath falls back to default navigation.
   */
  private fun resolveCircleTarget(context: Context, navMessage: NavMessage): LaunchRequest {
    val videoPath = navMessage.params["videoPath"] as? String
    val from = navMessage.params["videoFrom"] as? VideoFrom
    val targetCode = navMessage.params["circleId"] as? String
    return if (videoPath.isNullOrBlank() || from == null || targetCode.isNullOrBlank()) {
      NavManager.getInstance().defaultNavigate(context, navMessage)
    } else {
      LaunchRequest(VideoPublishActivity::class.java, VideoPublishActivity.createIntent(context, targetCode, videoPath, from).extras)
    }
  }

  /**
   * The two lists are index-aligned. A request for X with bundle b becomes targets [MainActivity,
   * X] and data [null, b], so MainActivity gets no data while X keeps its own.
   */
  private fun wrapWithMainActivity(launchRequest: LaunchRequest): LaunchRequest {
    val targets = mutableListOf<String>()
    val datas = mutableListOf<Bundle?>()
    targets.add(MainActivity::class.java.name)
    targets.add(launchRequest.targetName)
    datas.add(null)
    datas.add(launchRequest.data)
    return LaunchRequest(targets, datas, null)
  }

}
