/*
 * Shows and edits one creator's push-notification switches for articles, live streams and videos.
 * The creator id arrives in the intent extra written by createIntent, and without it the screen
 * closes at once. The presenter fetches the settings and hands them back through
 * updateNotifyAuthor, which fills the three checkboxes. Each checkbox click sends an edited copy
 * of the last received settings through the presenter, and the response lands in
 * updateNotifyAuthor again. When the user is not logged in, the toggle is undone and a login
 * prompt appears; after login the settings are loaded again.
 */
package com.brisazo.vision.vsnapp.me.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brisazo.data.setting.NotifyAuthor
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.setting.tracking.NotifySettingTracker
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.activity_anchor_notify_setting.*

class AnchorNotifySettingActivity : VisionBaseActivity<AnchorNotifySettingPresenter>(), NotifyAuthorView {
  // The returned text also serves as the page name in trackPage and as the first argument of every
  // NotifySettingTracker call.
  override fun getTitleText(): String = "播主通知设置页"

  // Empty until onCreate reads the extra; if it is still empty after that, the activity finishes
  // before any request is made.
  var followId: String = "" //创作者的ID
    private set

  // Last settings received from the presenter. It stays null until the first result arrives, and
  // while it is null a checkbox click sends nothing, because the copy is null and saveNotifyAuthor
  // returns early.
  var notifyAuthor: NotifyAuthor? = null
    private set

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_anchor_notify_setting)
    progress_content.showProgress()
    followId = intent.getStringExtra(KEY_ID) ?: ""
    if (followId.isEmpty()) {
      AppToast.showToast("id不能为空")
      finish()
      return
    }
    loadData()
    initListeners()
  }

  override fun createPresenter() = AnchorNotifySettingPresenter(this)

  fun loadData() {
    presenter.loadNotifyAuthor(followId)
  }

  // Receives both loaded and saved settings. It first switches progress_content to its content
  // state through showLoading, then sets each checkbox, treating a null flag as off.
  override fun updateNotifyAuthor(notifyAuthor: NotifyAuthor) {
    this.notifyAuthor = notifyAuthor
    showLoading()
    // Setting the title and tracking the page view happen only when a nickname is present, so
    // trackPage never records an empty authorname.
    if (notifyAuthor.nickname.isNullOrEmpty().not()) {
      title_bar.setTitle(notifyAuthor.nickname ?: "")
      runOnceForMethod("AuthorSetting", ::trackPage)
    }
    stv_notify_article.checkBox.isChecked = notifyAuthor.allowArticlePush ?: false
    stv_notify_live.checkBox.isChecked = notifyAuthor.allowLivePush ?: false
    stv_notify_video.checkBox.isChecked = notifyAuthor.allowVideoPush ?: false
  }

  // Puts progress_content into its loading state; the retry handler calls it before fetching
  // again.
  override fun hideLoading() {
    progress_content.showLoading()
  }

  // Reveals the content view; updateNotifyAuthor calls it once data arrives.
  override fun showLoading() {
    progress_content.showContent()
  }

  override fun showEmpty() {
    progress_content.showEmpty()
  }

  private fun initListeners() {
    // When the click listener runs, the checkbox has already toggled, so isChecked holds the new
    // value. Example: clicking an unchecked video box while logged in sends allowVideoPush = true,
    // with the live and article flags copied from notifyAuthor.
    stv_notify_video.checkBox.setOnClickListener {
      if (isLoggedIn()) {
        // A copy is edited so that notifyAuthor keeps the server's values until the save response
        // comes back through updateNotifyAuthor.
        val notifyAuthor = this.notifyAuthor?.copy()
        notifyAuthor?.allowVideoPush = stv_notify_video.checkBox.isChecked
        presenter.saveNotifyAuthor(followId, notifyAuthor)
        NotifySettingTracker.trackVideoUpdatePush(titleText, stv_notify_video.checkBox.isChecked)
      } else {
        // not logged in: undo the toggle and ask for login
        stv_notify_video.checkBox.isChecked = !stv_notify_video.checkBox.isChecked
        requireLogin()
      }
    }
    // Same pattern as the video switch, applied to the live flag.
    stv_notify_live.checkBox.setOnClickListener {
      if (isLoggedIn()) {
        val notifyAuthor = this.notifyAuthor?.copy()
        notifyAuthor?.allowLivePush = stv_notify_live.checkBox.isChecked
        presenter.saveNotifyAuthor(followId, notifyAuthor)
        NotifySettingTracker.trackLivePush(titleText, stv_notify_live.checkBox.isChecked)
      } else {
        // not logged in: undo the toggle and ask for login
        stv_notify_live.checkBox.isChecked = !stv_notify_live.checkBox.isChecked
        requireLogin()
      }
    }
    // Same pattern again, applied to the article flag.
    stv_notify_article.checkBox.setOnClickListener {
      if (isLoggedIn()) {
        val notifyAuthor = this.notifyAuthor?.copy()
        notifyAuthor?.allowArticlePush = stv_notify_article.checkBox.isChecked
        presenter.saveNotifyAuthor(followId, notifyAuthor)
        NotifySettingTracker.trackArticlePush(titleText, stv_notify_article.checkBox.isChecked)
      } else {
        // not logged in: undo the toggle and ask for login
        stv_notify_article.checkBox.isChecked = !stv_notify_article.checkBox.isChecked
        requireLogin()
      }
    }
    title_bar.setLeftTextAction(View.OnClickListener {
      finish()
    })
    // Retry from the progress view: it goes back to the loading state and fetches the settings
    // again.
    progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
      override fun onProgressItemClick() {
        hideLoading()
        loadData()
      }
    })
  }

  private fun trackPage() {
    val hashMap = HashMap<String?, Any?>()
    hashMap["authorname"] = notifyAuthor?.nickname
    hashMap["authorUserId"] = followId
    TrackHelper.trackAppPageView(getTitleText(), hashMap)
  }

  // After a successful login the settings are fetched again, so the checkboxes are refilled from a
  // fresh load.
  fun requireLogin() {
    LoginHelper.ensureLoginSuccess(this) {
      loadData()
    }
  }

  companion object Launcher {
    private const val KEY_ID = "KEY_ID"

    /**
     * followId may be null; onCreate then reads an empty id and finishes.
     */
    fun createIntent(activity: Context, followId: String?): Intent {
      val intent = Intent(activity, AnchorNotifySettingActivity::class.java)
      intent.putExtra(KEY_ID, followId)
      return intent
    }
  }
}
