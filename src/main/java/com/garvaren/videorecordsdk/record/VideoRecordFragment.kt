/*
 * Runs a segmented camera-recording screen. It creates a RecordManager in onViewCreated, wires the
 * record, close, switch, delete and next buttons, and routes touches on gesture_layout to
 * tap-to-focus and pinch-to-zoom. The manager reports back through the RecordCallback methods,
 * which move the progress bar, track the recorded duration and, on completion, pass the video path
 * to VideoProcessFragment before opening VideoEditActivity. The duration field is shared: progress
 * callbacks and part deletion write it, and the next-step check and the duration label read it.
 * Preview starts in onStart only once camera and microphone permission are held, stops in onStop,
 * and the manager is released in onDestroy.
 */
package com.garvaren.videorecordsdk.record

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.Toast
import com.garvaren.videorecordsdk.VRBaseFragment
import com.garvaren.videorecordsdk.ui.dialog.ConfirmDialogBuilder
import com.garvaren.videorecordsdk.edit.VideoEditActivity
import com.garvaren.videorecordsdk.edit.VideoProcessFragment
import com.garvaren.videorecordsdk.widget.RecordButtonListener
import com.brisazo.videorecordsdk.R
import com.brisazo.videorecordsdk.core.data.CameraConfig
import com.brisazo.videorecordsdk.core.recorder.RecordManager
import com.brisazo.videorecordsdk.core.recorder.listener.RecordCallback
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.visible
import com.tencent.ugc.TXRecordCommon
import kotlinx.android.synthetic.main.fragment_video_record.*
import java.util.Locale

/**
 * One instance serves as the recorder callback, click listener, touch listener and both gesture
 * listeners registered in onViewCreated. The record button is the exception and gets its own
 * anonymous listener.
 */
class VideoRecordFragment : VRBaseFragment(), RecordCallback, View.OnClickListener,
    View.OnTouchListener, GestureDetector.OnGestureListener,
    ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Created in onViewCreated and released in onDestroy. Most uses go through ?. so they do
     * nothing while it is null.
     */
    private var recordManager: RecordManager? = null

    private lateinit var cameraConfig: CameraConfig

    /**
     * Last known recorded total. It is written by onRecordProgress and by removeLastPart, and
     * compared with cameraConfig.minDuration to decide whether recording may be stopped.
     */
    private var duration: Long = 0

    override fun getLayoutId(): Int = R.layout.fragment_video_record

    override fun showTopControlsAlways() {
        btn_delete.visible()
        cl_switch.visible()
        btn_close.visible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the config that Factory.newInstance stores under the same key. Without arguments,
        // a default CameraConfig is used.
        cameraConfig = arguments?.getParcelable<CameraConfig>("camera_config") ?: CameraConfig()
        recordManager = RecordManager()
        recordManager!!.init()
        // Registered before onStart can start the preview, so every manager event from then on
        // reaches this fragment's callbacks.
        recordManager!!.addRecordCallback(this)

        recordManager!!.setVideoView(video_view)
        recordManager!!.setCameraConfig(cameraConfig)

        btn_record.setRecordButtonListener(object : RecordButtonListener {
            override fun onRecordPause() {
                recordManager?.pauseRecord()
            }

            override fun onRecordStart() {
                recordManager?.startRecord()
            }
        })

        progress_view.apply {
            setMinDuration(cameraConfig.minDuration)
            setMaxDuration(cameraConfig.maxDuration)
        }

        btn_close.setOnClickListener(this)
        cl_switch.setOnClickListener(this)
        btn_delete.setOnClickListener(this)
        btn_next_step.setOnClickListener(this)
        gesture_layout.setOnTouchListener(this)

        // Built here because activity is attached by onViewCreated. onTouch only forwards events
        // once these are non-null.
        gestureDetector = GestureDetector(activity!!, this)
        scaleGestureDetector = ScaleGestureDetector(activity!!, this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_close -> {
                abandonRecording()
            }
            R.id.cl_switch -> {
                switchCamera()
            }
            R.id.btn_delete -> {
                showDeleteDialog()
            }
            R.id.btn_next_step -> {
                goToNextStep()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // If a permission is missing, it is requested instead, and preview waits for
        // onRequestPermissionsResult to call onPermissionsGranted.
        if (checkAndRequestPermissions()) {
            recordManager?.startCameraPreview()
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Two or more pointers go to the scale detector, one pointer goes to the tap detector, and
        // a null event, counted as zero pointers, goes to neither.
        if (v == gesture_layout) {
            when {
                (event?.pointerCount ?: 0) >= 2 -> {
                    scaleGestureDetector?.onTouchEvent(event)
                }
                (event?.pointerCount ?: 0) == 1 -> {
                    gestureDetector?.onTouchEvent(event)
                }
            }
        }
        // Consumes every event so the layout keeps receiving the rest of each touch stream the
        // detectors need.
        return true
    }


    override fun onPreviewIdle() {

    }

    override fun onStop() {
        super.onStop()
        // Resets the record button before stopping preview, so the button shows a non-recording
        // state when the fragment returns.
        btn_record.setRecordState(false)
        recordManager?.stopCameraPreview()
    }

    override fun onDestroy() {
        super.onDestroy()
        recordManager?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addRecordCallback in onViewCreated. The manager itself survives until
        // onDestroy.
        recordManager!!.removeRecordCallback(this)
    }

    override fun onRecordComplete(result: TXRecordCommon.TXRecordResult?) {
        // Restores the idle button and brings back the delete and switch controls that are hidden
        // while recording.
        btn_record.stopAnimation()
        btn_record.resetState()
        btn_delete?.visible()
        cl_switch?.visible()
        // A null result maps to -1 and takes the failure branch, where the toast shows an empty
        // description.
        if ((result?.retCode ?: -1) >= 0) { //MP4文件生成成功
            //录制成功，跳转到视频编辑界面
            VideoProcessFragment.newVideoInstance(result!!.videoPath) {
                // Runs when VideoProcessFragment calls its completion lambda. The editor is
                // launched, then this screen's activity is finished.
                activity!!.run {
                    startActivity(Intent(this, VideoEditActivity::class.java))
                    finish()
                }
            }.show(fragmentManager, VideoProcessFragment::class.java.name)
        } else {//MP4文件生成失败
            Toast.makeText(activity!!, String.format(resources.getString(R.string.toast_record_error_msg), result?.descMsg ?: ""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRecordEvent(event: Int, param: Bundle?) {
        when (event) {
            // These codes drive UI only: 3 and 4 show the camera and microphone toasts, 1 adds a
            // segment mark to the progress bar, and any other code is ignored.
            3 -> {
                Toast.makeText(activity!!, resources.getString(R.string.toast_permission_camera_error), Toast.LENGTH_SHORT).show()
            }

            4 -> {
                Toast.makeText(activity!!, resources.getString(R.string.toast_permission_mic_error), Toast.LENGTH_SHORT).show()
            }

            1 -> {
                progress_view.addSegment()
            }
        }
    }

    override fun onRecordProgress(duration: Long) {
        // Stored so goToNextStep and updateRecordingUi use the latest total. The progress bar
        // takes it truncated to Int.
        this.duration = duration
        progress_view.setProgress(duration.toInt())
        updateDurationText(duration)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 100 matches the request code used in checkAndRequestPermissions.
        if (requestCode == 100) {
            // If any result is denied, a toast is shown and the method returns without notifying
            // the manager. An empty grantResults (an interrupted request) also returns without it.
            if (grantResults.isEmpty()) return
            grantResults.forEach {
                if (it != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity?.applicationContext, resources.getString(R.string.toast_permission_error), Toast.LENGTH_SHORT).show()
                    return
                }
            }
            recordManager?.onPermissionsGranted()
        }

    }

    /**
     * Removes the last segment mark and the last recorded part together, so the bar and the parts
     * list keep the same count.
     */
    private fun removeLastPart() {
        progress_view.removeLastSegment()
        recordManager?.getRecorder()?.partsManager?.deleteLastPart()
        // The total is read back from the parts manager rather than subtracted, so duration and
        // the label match the remaining parts. With no parts, it is 0.
        val currentDuration = recordManager?.getRecorder()?.partsManager?.duration ?: 0L
        duration = currentDuration
        updateDurationText(currentDuration)
        val size = recordManager?.getRecorder()?.partsManager?.partsPathList?.size ?: 0
        // Once nothing is left to delete or submit, the next, duration, dot and delete controls
        // are hidden.
        if (size == 0) {
            btn_next_step.gone()
            tv_duration.gone()
            view_red_dot.gone()
            btn_delete.gone()
        }
    }

    /**
     * Shows the current duration and the next button while hiding delete, switch and close, so
     * parts cannot be removed or the camera flipped mid-recording.
     */
    override fun updateRecordingUi() {
        updateDurationText(duration)
        tv_duration.visible()
        view_red_dot.visible()
        btn_delete.gone()
        cl_switch.gone()
        btn_close.gone()
        btn_next_step.visible()
    }

    private fun checkAndRequestPermissions(): Boolean {
        //检查动态权限，如果发现没有授予，那么请求用户授予
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            val permissions = mutableListOf<String>()
            // If activity is null, the check yields null, which is not GRANTED, so the permission
            // is counted as missing.
            if (activity?.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA)
            }
            if (activity?.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }
            if (permissions.size != 0) {
                requestPermissions(
                    permissions.toTypedArray(),
                    100
                )
                // Returning false stops onStart from starting preview until the grant arrives.
                return false
            }
        }
        return true
    }

    private fun goToNextStep() {
        // duration is the last value from onRecordProgress, or the parts' total after a delete.
        // Recording only stops once it reaches minDuration, and the result then arrives in
        // onRecordComplete.
        if (duration >= cameraConfig.minDuration) {
            recordManager?.stopRecord()
        } else {
            Toast.makeText(activity!!, "视频长度不能低于3秒哦！", Toast.LENGTH_SHORT).show()
        }
    }

    override fun hideRecordControls() {
        // The ?. calls tolerate the view properties being null.
        btn_delete?.gone()
        cl_switch?.gone()
        btn_close?.gone()
    }

    override fun showTopControls() {
        btn_delete?.visible()
        cl_switch?.visible()
        btn_close?.visible()
    }

    private fun updateDurationText(duration: Long) {
        // Locale.CHINA fixes the decimal point. For example, 2500 ms becomes "2.5".
        val formatDuration = String.format(Locale.CHINA, "%.1f", duration / 1000.0f)
        tv_duration.text = String.format(resources.getString(R.string.text_duration), formatDuration)
        // Dims the next button to 0.3 until the goToNextStep threshold is reached. For example,
        // 2500 against a minDuration of 3000 stays dimmed.
        if (duration >= cameraConfig.minDuration) {
            btn_next_step.alpha = 1f
        } else {
            btn_next_step.alpha = .3f
        }
    }

    private fun switchCamera() {
        // The facing flag is kept in cameraConfig, so each tap flips it relative to the last
        // switch.
        val front = cameraConfig.front.not()
        cameraConfig.front = front
        recordManager?.switchCamera(front)
    }

    /**
     * The part is removed only on confirm. Cancel just closes the dialog.
     */
    private fun showDeleteDialog() {
        activity!!.run {
            ConfirmDialogBuilder(this).apply {
                setMessage("确定要删除上一段视频？")
                setPositiveButton("确认") { dialog, _ ->
                    removeLastPart()
                    dialog.dismiss()
                }
                setNegativeButton("取消", DeleteCancelListener)
            }.create().show()
        }
    }

    /**
     * Pauses first, then counts saved parts. With none, the activity finishes at once. Otherwise,
     * confirming deletes every part before finishing.
     */
    fun abandonRecording() {
        recordManager?.pauseRecord()
        val parts = recordManager?.getRecorder()?.partsManager?.partsPathList?.size ?: 0
        if (parts > 0) {
            activity!!.run {
                ConfirmDialogBuilder(this).apply {
                    setMessage("确定要放弃本次录制？")
                    setPositiveButton("确认") { dialog, _ ->
                        recordManager?.getRecorder()?.partsManager?.deleteAllParts()
                        dialog.dismiss()
                        activity?.finish()
                    }
                    setNegativeButton("取消", AbandonCancelListener)
                }.create().show()
            }
        } else {
            activity?.finish()
        }
    }

    override fun onScale(detector: ScaleGestureDetector?): Boolean {
        // With a maxZoom of 0 there is nothing to scale, and lastScaleFactor is left unchanged.
        val maxZoom = recordManager?.getRecorder()?.maxZoom ?: 0
        if (maxZoom == 0) {
            return false
        }
        detector?.let {
            // Because this method returns false, the detector keeps accumulating from the span at
            // onScaleBegin, so scaleFactor is cumulative. Subtracting the previous value gives
            // this step. For example, going from 1.0 to 1.05 adds 0.05 to zoomLevel.
            val scale = it.scaleFactor - lastScaleFactor
            zoomLevel += scale
            lastScaleFactor = it.scaleFactor
            if (zoomLevel < 0) {
                zoomLevel = 0f
            }
            if (zoomLevel > 1) {
                zoomLevel = 1f
            }
            // zoomLevel is clamped to 0..1 and scaled to the device range. For example, 0.5 with a
            // maxZoom of 40 gives setZoom(20).
            val zoom = Math.round(zoomLevel * maxZoom)
            recordManager?.getRecorder()?.setZoom(zoom)
        }
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
        detector?.let {
            // Resets the baseline for the new pinch. zoomLevel is not reset, so each pinch
            // continues from the previous zoom.
            lastScaleFactor = it.scaleFactor
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector?) {
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        e?.let {
            // The tap's view coordinates in gesture_layout are passed to the recorder as the focus
            // point.
            recordManager?.getRecorder()?.setFocusPosition(it.x, it.y)
        }
        return false
    }

    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
    }

    private var gestureDetector: GestureDetector? = null
    private var scaleGestureDetector: ScaleGestureDetector? = null
    /**
     * Fraction of maxZoom in 0..1, kept across pinches.
     */
    private var zoomLevel = 0f
    /**
     * scaleFactor seen at the previous scale event of the current pinch.
     */
    private var lastScaleFactor = 0f

    /**
     * Both cancel listeners only dismiss their dialog. No recording state changes.
     */
    private object AbandonCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object DeleteCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    companion object Factory {
        /**
         * Stores the config under the key onViewCreated reads. It must be Parcelable for the
         * Bundle.
         */
        fun newInstance(cameraConfig: CameraConfig): VideoRecordFragment {
            return VideoRecordFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("camera_config", cameraConfig)
                }
            }
        }
    }
}
