/*
 * Test screen that records audio through one AudioRecorder, which lives as long as the activity.
 * startRecord passes the microphone and storage permissions to the request helper with two
 * callbacks: one shows a toast about microphone permission and the other starts the recorder.
 * stopRecord and onDestroy both stop the recorder. The title bar's left text navigates back, and
 * the remaining lifecycle overrides wrap their super calls with instrumentation hooks.
 */
package com.brisazo.vision.vsnapp.test

import android.Manifest
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.ktx.request
import com.brisazo.vision.vsnapp.support.AudioRecorder
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.widget.TitleBar
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class TestRecordAudioActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    /**
     * Created with the activity and shared by every start and stop call, so stopRecord and
     * onDestroy act on the same instance that startRecord started.
     */
    private val recorder = AudioRecorder()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_record_audio)
        // The click handler runs handleBack between the entry and exit tracking calls, so the
        // tracking brackets the back navigation.
        findViewById<TitleBar>(R.id.title_bar).setLeftTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                handleBack()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * The View parameter matches the click-handler signature and is not used in the body.
     */
    fun startRecord(view: View) {
        request(
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            { AppToast.showToast("请检查麦克风权限") },
            { recorder.startRecording() }
        )
    }

    fun stopRecord(view: View) {
        recorder.stopRecording()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    override fun onDestroy() {
        // Stops the recorder before teardown. This call runs unconditionally, whether or not
        // startRecord ever ran or its permission request succeeded.
        recorder.stopRecording()
        super.onDestroy()
    }
}
