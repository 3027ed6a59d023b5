package com.brisazo.vision.vsnapp.support.popwindow

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.brisazo.vision.coreui.SafePopupWindow
import com.brisazo.vision.ktx.util.DecimalScaler
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.AudioRecorder
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BooleanCallback
import com.brisazo.vision.vsnapp.support.widget.RecordAudioView
import com.brisazo.vision.vsnapp.utils.CountdownTimer
import com.belromex.logutil.LogUtil
import org.joda.time.DateTime

/**
 * 录制语音Popwindow
 */
class RecordAudioPopupWindow : SafePopupWindow, BooleanCallback, CountdownTimer.CountdownListener, CountdownTimer.CountdownFormatter {
  constructor(context: Context) : this(context, null, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
    val inflater = LayoutInflater.from(context)
    audioView = inflater.inflate(R.layout.popup_record_audio, null) as RecordAudioView
    audioView.setListener(this)

    contentView = audioView
    width = WindowManager.LayoutParams.MATCH_PARENT
    height = WindowManager.LayoutParams.MATCH_PARENT

    setTransparentBackground(context)

    isClippingEnabled = false
    // Touches reach the view underneath. The recording panel is driven only through
    // updateTouchPointX and updateTouchPointY.
    isTouchable = false
  }

  private val tag = "RecordAudioPopupWindow"
  private val audioView: RecordAudioView
  private var countdown: CountdownTimer? = null
  private var recorder: AudioRecorder? = null
  private var callback: RecordAudioCallback? = null

  private fun setTransparentBackground(context: Context) {
    val drawable = ContextCompat.getDrawable(context, android.R.color.transparent)
    setBackgroundDrawable(drawable)
  }

  private fun stopRecorder() {
    try {
      recorder?.stopRecording()
    } catch (ignored: Exception) {
    }
  }

  private fun startCountdown() {
    // Recording is capped at one minute from now. When the countdown finishes, onFinish asks the
    // view to end the recording.
    val endTime = DateTime.now().plusMinutes(1)
    countdown = CountdownTimer(endTime).apply {
      setListener(this@RecordAudioPopupWindow)
      // The countdown is shifted by 11000 ms, so the displayed seconds differ from the real
      // remaining time by that offset.
      setOffsetMillis(11000)
      setFormatter(this@RecordAudioPopupWindow)
      start()
    }
  }

  private fun checkRecorderAvailable() {
    recorder = AudioRecorder()
    val status = recorder?.startRecording()
    // A null status (no recorder) is not treated as failure. Only an explicit false dismisses the
    // window.
    if (status == false) {
      AppToast.showToast("SDK或空间不足，无法录制语音")
      dismiss()
    }
  }

  override fun onChecked(isToSend: Boolean) {
    LogUtil.d(tag, "===onCancelRecord, isToSend: $isToSend")
    stopRecorder()
    // With no output file, neither send nor delete runs, but the cancel callback and dismiss below
    // still happen.
    recorder?.getOutputFile()?.let {
      try {
        if (isToSend) {
          // 开始时间 -> 如果没有就用当前时间代替
          val currentTime = DateTime.now().millis
          // Without a countdown the start time is now, so the length is about 0 and the clip is
          // rejected as too short.
          val startTime = countdown?.startTime ?: DateTime.now()
          val voiceLength = currentTime - startTime.millis

          // 毫秒 -> 秒
          LogUtil.d(tag, "===sendRecord, voiceLength: $voiceLength")
          // Integer division truncates before scaling. For example, 1999 ms gives 1 s and 999 ms
          // gives 0 s, which is rejected.
          val scaler = DecimalScaler(voiceLength / 1000)
          scaler.setScale(0)
          val second = scaler.toDouble().toInt()
          if(second >= 1) {
            callback?.onRecordSuccess(it,second)
          } else {
            AppToast.showToast("说话时间太短")
            recorder?.deleteRecording()
          }
        } else {
          // 删除语音文件
          recorder?.deleteRecording()
        }
      } catch (e: Exception) {
        LogUtil.e(tag, "send audio record error", e)
      }
    }
    // onRecordCancel fires after every check, including right after onRecordSuccess, so callers
    // see both on a successful send.
    callback?.onRecordCancel()
    dismiss()
  }

  /**
   * The window is dismissed first, then the timer and recorder are released. callback is cleared,
   * so the window must be re-registered before the next showAt.
   */
  override fun dismiss() {
    super.dismiss()
    try {
      countdown?.cancelTimer()
    } catch (e: Exception) {
      LogUtil.e(tag, e.message, e)
    }
    stopRecorder()
    // Dropping the recorder means a later onChecked finds no output file and does nothing with the
    // file.
    recorder = null
    callback = null
  }

  fun updateTouchPointX(rawX: Float, rawY: Float) {
    audioView.onMove(rawX, rawY)
  }

  fun updateTouchPointY(rawX: Float, rawY: Float) {
    audioView.onPanelReleased(rawX, rawY)
  }

  fun setRecordCallback(callback: RecordAudioCallback?) {
    this.callback = callback
  }

  fun showAt(anchor: View) {
    // Re-showing while visible tears down the previous recording and clears the callback first.
    if (isShowing) {
      dismiss()
    }
    showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0)
    // The countdown starts before the recorder. If the recorder fails, dismiss cancels the
    // already-running timer.
    startCountdown()
    checkRecorderAvailable()
  }

  override fun format(millis: Long): CharSequence {
    // Whole seconds, truncated. For example, 9500 ms shows "9".
    return (millis / 1000).toString()
  }

  override fun onTick(formatted: CharSequence) {
    // The "0" tick is not shown. onFinish handles the end instead.
    if (formatted != "0") {
      audioView.showCountDown("$formatted秒后停止录制")
    }
  }

  override fun onFinish() {
    audioView.notifyRecordEnd()
  }

}
