/*
 * Shows a non-cancelable square progress dialog while the shared editor from `VideoEditManager`
 * exports the edited video to a path from `PathUtils`. `show` stores the result callback on a new
 * instance. When the view is created, `startGenerate` attaches a generate listener, applies any
 * cut range and starts generation. Progress callbacks update the circle widget. The completion
 * callback shows a toast, makes the dialog cancelable again and reports success and the output
 * path. The listener is detached in `onDestroyView`, so no progress update reaches a destroyed
 * view. NBS and Sensors Data hooks wrap the lifecycle methods around the super calls.
 */
package com.garvaren.videorecordsdk.edit

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.garvaren.videorecordsdk.widget.CircleProgress
import com.brisazo.videorecordsdk.R
import com.brisazo.videorecordsdk.core.edit.VideoEditManager
import com.brisazo.videorecordsdk.core.util.Logger
import com.brisazo.videorecordsdk.core.util.PathUtils
import com.brisazo.vision.ktx.dp2px
import com.tencent.ugc.TXVideoEditConstants
import com.tencent.ugc.TXVideoEditer

@NBSInstrumented
class VideoGenerateFragment : DialogFragment() {

    companion object {

        /**
         * The callback is kept only in a field, not in the fragment arguments. An instance
         * recreated by the system therefore has a null callback, and the `?.invoke` calls do
         * nothing. The class name is the tag.
         */
        fun show(
            fragmentManager: FragmentManager,
            callback: ((Boolean, String) -> Unit)?,
        ) {
            VideoGenerateFragment()
                .apply {
                    this.callback = callback
                }
                .show(fragmentManager, VideoGenerateFragment::class.java.name)
        }
    }

    /**
     * Stays 0 until `onViewCreated` sets it to 150dp. `onStart` runs after `onViewCreated`, so the
     * window is sized 150dp square.
     */
    private var dialogSize = 0

    private var callback: ((Boolean, String) -> Unit)? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(VideoGenerateFragment::class.java.name , "com.garvaren.videorecordsdk.edit.VideoGenerateFragment", container);
        val onCreateView = inflater.inflate(R.layout.fragment_dialog_video_video_generate, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(VideoGenerateFragment::class.java.name , "com.garvaren.videorecordsdk.edit.VideoGenerateFragment");
        return onCreateView
    }

    override fun onDestroyView() {
        // The listener is cleared before the view goes away, because `onGenerateProgress` calls
        // `requireView()`, which throws once there is no view.
        VideoEditManager.getEditer()?.setVideoGenerateListener(null)
        super.onDestroyView()
    }

    override fun getTheme(): Int {
        return R.style.ProcessDialog
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(VideoGenerateFragment::class.java.name , "com.garvaren.videorecordsdk.edit.VideoGenerateFragment");
        super.onStart()
        // `dialog` is null when the fragment is not shown as a dialog, so the window sizing is
        // skipped in that case.
        if (dialog != null) {
            dialog!!.window!!.setGravity(Gravity.CENTER)
            dialog!!.window!!.setLayout(dialogSize, dialogSize)
        }
        NBSFragmentSession.fragmentStartEnd(VideoGenerateFragment::class.java.name , "com.garvaren.videorecordsdk.edit.VideoGenerateFragment");
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an editor there is nothing to generate, so the dialog dismisses itself. The
        // tracking helper is still called before the early return.
        if(VideoEditManager.getEditer() == null){
            dismiss()
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
            return
        }
        dialogSize = activity!!.dp2px(150f)
        // Cancelling is blocked while generation runs. `onGenerateComplete` enables it again.
        isCancelable = false
        startGenerate()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(VideoGenerateFragment::class.java.name);
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(VideoGenerateFragment::class.java.name);
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(VideoGenerateFragment::class.java.name, isVisible);
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(VideoGenerateFragment::class.java.name , "com.garvaren.videorecordsdk.edit.VideoGenerateFragment");
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
        NBSFragmentSession.fragmentSessionResumeEnd(VideoGenerateFragment::class.java.name , "com.garvaren.videorecordsdk.edit.VideoGenerateFragment");
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser , VideoGenerateFragment::class.java.name);
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    private fun startGenerate() {
        // The path is computed once and shared by `generateVideo` and both callback outcomes, so
        // the caller always gets the path that was written to.
        val outputParh = PathUtils.getGeneratePath(activity!!)
        VideoEditManager.getEditer()!!
            .setVideoGenerateListener(object : TXVideoEditer.TXVideoGenerateListener {
                override fun onGenerateComplete(result: TXVideoEditConstants.TXGenerateResult) {
                    Logger.log("===generateVideo: success===")
                    isCancelable = true
                    // Only `retCode` 0 counts as success. On failure the callback still receives
                    // the path, with false.
                    if (result.retCode == 0) {
                        Toast.makeText(activity!!, "视频生成成功", Toast.LENGTH_SHORT).show()
                        callback?.invoke(true, outputParh)
                    } else {
                        Toast.makeText(activity!!, "视频生成失败", Toast.LENGTH_SHORT).show()
                        callback?.invoke(false, outputParh)
                    }
                }

                override fun onGenerateProgress(progress: Float) {
                    Logger.log("===generateVideo: $progress===")
                    // The fractional progress is scaled to a whole percent, for example 0.425
                    // becomes 42.
                    requireView().findViewById<CircleProgress>(R.id.circle_progress)
                        .setProgress((progress * 100).toInt())
                }
            })
        // Only trim when a cut range was set; out-of-range bounds fall back to the full video.
        if (VideoEditManager.getCutFrom() > 0 || VideoEditManager.getCutTo() > 0) {
            // Example with duration 10000: cutFrom 2000 and cutTo 5000 trim to 2000..5000. cutFrom
            // 12000 and cutTo 0 become 0..10000. cutTo is compared with the raw cut start, so
            // cutFrom 12000 and cutTo 15000 become 0..15000.
            val cutFrom =
                if (VideoEditManager.getCutFrom() > 0 && VideoEditManager.getCutFrom() < VideoEditManager.getVideoInfo()!!.duration
                ) VideoEditManager.getCutFrom() else 0L
            val cutTo =
                if (VideoEditManager.getCutTo() > 0 && VideoEditManager.getCutTo() > VideoEditManager.getCutFrom()) VideoEditManager.getCutTo() else VideoEditManager.getVideoInfo()!!.duration
            VideoEditManager.getEditer()!!.setCutFromTime(cutFrom, cutTo);
        }
        // Generation starts only after the listener and cut range are set, so every progress and
        // completion event reaches the listener above.
        VideoEditManager.getEditer()!!
            .generateVideo(3, outputParh)
    }

}
