/*
 * Lets the user pick a local video from a four-column grid, preview it in an embedded player and
 * pass the chosen one to the publish flow. onCreate restores the queue id and target data,
 * registers with EventBus and asks for storage permission. Only after the grant does it wire click
 * handlers, player and grid and load videos, in that order. Loading fills the grid and plays the
 * item flagged selected, or shows a blocking dialog when nothing is found. Any PlainEvent on the
 * bus closes the screen, and onDestroy releases the cursor, the player and the bus registration.
 */
package com.brisazo.vision.vsnapp.creator.selectvideo

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.event.TargetData
import com.brisazo.data.video.MediaVideoData
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.setDebounceClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.databinding.ActivitySelectVideoBinding
import com.brisazo.vision.vsnapp.eventbus.PlainEvent
import com.brisazo.vision.vsnapp.ktx.gotoPublishVideo
import com.brisazo.vision.vsnapp.ktx.request
import com.brisazo.vision.vsnapp.support.helper.VideoFrameExtractor
import com.brisazo.vision.vsnapp.support.tcplayer.TCFullscreenControllerView
import com.brisazo.vision.vsnapp.support.widget.VideoSpeedView
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController
import com.belromex.appframework.dialog.DialogCallback
import com.belromex.appframework.dialog.SimpleDialog
import com.belromex.mvpframework.presenter.ActivityPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择视频界面
 *
 */
@NBSInstrumented
class SelectVideoActivity : VisionBaseActivity<ActivityPresenter<*>>() {

  companion object IntentFactory {
    /**
     * The extra keys here match those read in onCreate and written in onSaveInstanceState; both
     * arguments default to null, in which case onCreate restores null values.
     */
    fun createIntent(
      context: Context,
      queueId: String? = null,
      targetData: TargetData? = null
    ): Intent {
      return Intent(context, SelectVideoActivity::class.java).apply {
        putExtra("key_video_id", queueId)
        putExtra("key_target_data", targetData)
      }
    }
  }

  private lateinit var binding: ActivitySelectVideoBinding
  private var adapter: SelectVideoAdapter? = null
  /**
   * Overwritten on every playVideo call, including with null when no loaded video is flagged
   * selected; the next button does nothing while it is null.
   */
  private var selectedVideo: MediaVideoData? = null
  /**
   * Created in setupClickListeners and handed to the player in setupPlayer, so setupPlayer must
   * run after it or the player gets null listeners.
   */
  private var listener: SelectVideoPlayerListener? = null
  private var fullscreenController: TCFullscreenControllerView? = null

  private var videoId: String? = null
  private var targetData: TargetData? = null

  /**
   * Lazy, so when permission is never granted the first access is in onDestroy, which creates the
   * extractor only to close its cursor.
   */
  private val videoHelper: VideoFrameExtractor by lazy { VideoFrameExtractor() }

  private fun setupClickListeners() {
    listener = SelectVideoPlayerListener(this)
    binding.iconView.setDebounceClick { finish() }
    binding.tvNextAction.setDebounceClick {
      // A tap before any video is selected is silently ignored.
      selectedVideo?.let {
        gotoPublishVideo(this, it, videoId, targetData)
      }
    }
  }

  override fun onPageHidden() {
    // Besides the base hook, this is also passed to loadVideos as the callback that shows the
    // loading overlay while videos are queried.
    binding.progressContent.showLoading()
  }

  private fun hideGridLoading() {
    binding.progressContent.hideLoading()
  }

  private fun setupPlayer() {
    binding.superPlayerView.setEnableCache(false)
    binding.superPlayerView.setEnableOnlyWifiPlay(false)
    (binding.superPlayerView.controlView as? TCFullscreenControllerView)?.let { controllerView ->
      controllerView.setFullscreen(false)
      controllerView.setHideSpeed(true)
    }
    binding.superPlayerView.setListener(listener)
    binding.superPlayerView.setControllerListener(listener)
  }

  private fun setupRecyclerView() {
    // getRealMetrics exists only from API 17, so older devices fall back to the resource display
    // metrics.
    val outMetrics = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      resources.displayMetrics
    } else {
      val metrics = DisplayMetrics()
      (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(
          metrics)
      metrics
    }
    // Four columns share the width minus a 6 dp margin; a 1080 px screen with 6 dp equal to 18 px
    // gives (1080 − 18) / 4 ≈ 265 px per cell.
    val itemSize = (outMetrics.widthPixels - DensityUtils.dpToPx(this, 6f)) / 4
    adapter = SelectVideoAdapter(itemSize).apply {
      onItemClickListener = { video ->
          playVideo(video)
      }
    }
    binding.rvVideo.apply {
      layoutManager = GridLayoutManager(this@SelectVideoActivity, 4)
      adapter = this@SelectVideoActivity.adapter
    }
  }

  private fun loadVideos() {
    // The first lambda runs when loading starts; the second receives the resulting list and ends
    // the loading overlay.
    videoHelper.loadVideos(this, { onPageHidden() }) {
      hideGridLoading()
      if (it.isNotEmpty()) {
        adapter?.setVideos(it)
        binding.playerViewContainer.show()
        // If no item has selected set, playVideo receives null, so the player gets a model with no
        // URL and selectedVideo is cleared.
        playVideo(it.firstOrNull { video -> video.selected })
      } else {
        //空数据提示
        showEmptyDialog()
      }
    }
  }

  private fun playVideo(video: MediaVideoData?) {
    selectedVideo = video
    val videoUrl = video?.filePath
    binding.superPlayerView.setSuperPlayerModel(SuperPlayerModel().apply {
      this.videoURL = videoUrl
    })
    binding.superPlayerView.playWithMode()
    // The speed view is hidden again after each play, matching setHideSpeed(true) applied to the
    // controller.
    binding.superPlayerView.controlView?.findViewById<VideoSpeedView>(R.id.svVideoSpeed)?.setVisible(
        false)
  }

  private fun showEmptyDialog() {
    val dialog = SimpleDialog(this).apply {
      setTitle("温馨提示")
      setMessage("当前设备无数据")
      setLeftText("知道了")
      setRightText("")
      setCanceledOnTouchOutside(false)
      setCancelable(false)
    }
    // Since the dialog cannot be cancelled, both buttons call handleBack and leaving the screen is
    // its only way out.
    dialog.setCallback(object : DialogCallback() {
      override fun onLeftClick() {
        handleBack()
      }

      override fun onRightClick() {
        handleBack()
      }
    })
    dialog.show()
  }

  private fun requestStoragePermission(onGranted: () -> Unit) {
    // The first lambda runs on denial and the second on grant.
    request(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE), {
      //权限被拒绝提示框，可再次申请权限
      val dialog = SimpleDialog(this).apply {
        setTitle("温馨提示")
        setMessage("未授权，无法使用此功能")
        setLeftText("离开")
        setRightText("申请权限")
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setRightTextColor(Color.parseColor("#4C97FF"))
      }
      dialog.setCallback(object : DialogCallback() {
        override fun onLeftClick() {
          handleBack()
        }

        override fun onRightClick() {
          // Asking again reuses the same onGranted, so setup still runs once, after whichever
          // request is finally granted; each further denial shows a fresh dialog.
          requestStoragePermission(onGranted)
        }
      })
      dialog.show()
    }, {
      onGranted.invoke()
    })
  }

  override fun getTitleText(): String {
    return "选择视频页"
  }

  private fun trackPageView() {
    TrackHelper.trackAppPageView(getTitleText())
  }

  fun attachController(playerView: SuperPlayerView, controllerView: BaseController) {
    // Only a TCFullscreenControllerView is kept; any other controller clears the field, so
    // onDestroy then skips clearListener.
    fullscreenController = if (controllerView is TCFullscreenControllerView) {
      controllerView
    } else null
    fullscreenController?.setFullscreen(false)
    fullscreenController?.setHideSpeed(true)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    NBSTraceEngine.startTracing(SelectVideoActivity::class.java.name)
    super.onCreate(savedInstanceState)
    binding = ActivitySelectVideoBinding.inflate(LayoutInflater.from(this))
    setContentView(binding.root)
    // Saved state takes priority over the launching intent, so values survive recreation even if
    // the intent were replaced.
    videoId = savedInstanceState?.getString("key_video_id") ?: intent.getStringExtra(
        "key_video_id")
    targetData = savedInstanceState?.getParcelable("key_target_data") ?: intent.getParcelableExtra(
        "key_target_data")
    // Registered before the permission request so the finish event is received in any state;
    // onDestroy unregisters it.
    EventBus.getDefault().register(this)
    setStatusBarColor(
        ContextCompat.getColor(this, android.R.color.black))
    StatusBarHelper.setStatusBarLightModeCompat(this, false)
    // All setup waits for storage access because the grid and player depend on reading local video
    // files.
    requestStoragePermission {
      setupClickListeners()
      setupPlayer()
      setupRecyclerView()
      loadVideos()
    }
    trackPageView()
    NBSAppInstrumentation.activityCreateEndIns()
  }

  override fun onDestroy() {
    super.onDestroy()
    // The cursor used to list videos is closed here rather than after loading.
    videoHelper.closeCursor()
    binding.superPlayerView.release()
    fullscreenController?.clearListener()
    EventBus.getDefault().unregister(this)
  }

  override fun onPause() {
    super.onPause()
    // Playback pauses with the screen and resumes in onResume, so the preview never plays in the
    // background.
    binding.superPlayerView.pause()
  }

  override fun onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(SelectVideoActivity::class.java.name)
    super.onResume()
    binding.superPlayerView.resume()
    NBSAppInstrumentation.activityResumeEndIns()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("key_video_id", videoId)
    outState.putParcelable("key_target_data", targetData)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onVideoPublishEvent(event: PlainEvent) {
    finish()
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    NBSActionInstrumentation.onKeyDownAction(keyCode, SelectVideoActivity::class.java.name)
    return super.onKeyDown(keyCode, event)
  }

  override fun onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(SelectVideoActivity::class.java.name)
    super.onRestart()
    NBSAppInstrumentation.activityRestartEndIns()
  }

  override fun onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(SelectVideoActivity::class.java.name)
    super.onStart()
    NBSAppInstrumentation.activityStartEndIns()
  }

  override fun onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(SelectVideoActivity::class.java.name)
    super.onStop()
  }
}
