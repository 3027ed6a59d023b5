package com.brisazo.elderwand.camera

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.elderwand.camera.module.cache.VideoCacheHelper
import com.brisazo.elderwand.camera.support.utils.DisplayUtils
import com.brisazo.elderwand.mqtt.camera.CameraConnectionManager
import com.brisazo.elderwand.sensorsdata.SensorsEventSink
import com.brisazo.elderwand.sensorsdata.SensorsTrackerImpl
import com.brisazo.videorecordsdk.core.edit.VideoEditManager
import com.brisazo.videorecordsdk.core.record.RecordManager
import com.brisazo.visionapp.router.UserModule
import com.belromex.appframework.dialog.DialogCallback
import com.belromex.appframework.widget.TitleBar
import com.belromex.mvpframework.presenter.ActivityPresenter
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

@NBSInstrumented
class MainActivity : CBaseActivity<ActivityPresenter<*>>() {
    private var sensorsAgent: SensorsEventSink? = null

    private fun getActivityId(): String {
        return findViewById<EditText>(R.id.et_activity_id)?.text?.toString() ?: ""
    }

    private fun confirmStopIfRecording(action: () -> Unit) {
        if (CameraManager.recordState().isRecording) {
            showConfirmDialog(
                "",
                "您当前正在录屏，确定要关闭录屏功能?",
                ConfirmStopAction(action)
            )
        } else {
            action()
        }
    }

    private fun requestFullscreen() {
        confirmStopIfRecording {
        }
    }

    private fun stopRecordingAndNormal() {
        confirmStopIfRecording {
            CameraManager.stopRecord()
            VideoEditManager.release()
            RecordManager.stop()
            trackActivityEvent("")
            CameraManager.startRecording(
                this@MainActivity,
                getActivityId(),
                listener = null
            )
        }
    }

    private fun bindClickListeners() {
        findViewById<View>(R.id.tv_normal).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                stopRecordingAndNormal()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<View>(R.id.tv_fullscreen).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                requestFullscreen()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<TitleBar>(R.id.title_bar).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                sensorsAgent?.trackEvent("")
                CameraManager.bindSensorsAgent(sensorsAgent)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    private fun styleTitleBarIcon() {
        findViewById<TitleBar>(R.id.title_bar).run {
            val rightIv = ivRight
            rightIv.layoutParams.width = DisplayUtils.dpToPx(1, 24f)
            rightIv.layoutParams.height = DisplayUtils.dpToPx(1, 24f)
            rightIv.minimumHeight = 0
            rightIv.minimumWidth = 0
            rightIv.scaleType = ImageView.ScaleType.FIT_CENTER
            (rightIv.layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.CENTER
            (rightIv.layoutParams as? LinearLayout.LayoutParams)?.rightMargin = 36
        }
    }

    private fun trackActivityEvent(eventName: String, map: HashMap<String, String> = hashMapOf()) {
        AnalyticsTracker.track("", eventName, map)
    }

    override fun getDefaultSensorsTitle(): String = ""

    override fun isSwipeBackEnabled(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(MainActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_main)
        val title = findViewById<TitleBar>(R.id.title_bar)
        title.setTitleBarBgColor(resources.getColor(R.color.camera_bg_title_bar))
        val userId = UserModule.instance.userId.orEmpty()
        val extra = hashMapOf<String, String>(
            "userId" to userId
        )
        sensorsAgent = SensorsTrackerImpl("", extra)
        bindClickListeners()
        styleTitleBarIcon()
        VideoCacheHelper.attach(this)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MainActivity::class.java.name)
        super.onResume()
        CameraConnectionManager.getInstance().connect()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MainActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MainActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MainActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MainActivity::class.java.name)
        super.onStop()
    }

    // Runs the pending action once the user confirms stopping the recording.
    private class ConfirmStopAction(
        private val action: () -> Unit
    ) : DialogCallback() {
        override fun onConfirm() {
            action()
        }
    }
}
