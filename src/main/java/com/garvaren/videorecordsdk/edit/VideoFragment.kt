/*
 * Shows the edit preview by handing this fragment's `frame_layout` to the shared editor held by
 * `VideoEditManager`. It then drives playback through a small state machine in `playState`.
 * `onResume` registers the fragment as a `PreviewCallback` and starts or resumes playback.
 * `onPause` pauses playback and unregisters it. `onDestroyView` stops playback. When the preview
 * finishes, `onPreviewFinished` forces a restart, so the selected range loops while the fragment
 * is resumed.
 */
package com.garvaren.videorecordsdk.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.garvaren.videorecordsdk.VRBaseFragment
import com.brisazo.videorecordsdk.R
import com.brisazo.videorecordsdk.core.edit.VideoEditManager
import com.brisazo.videorecordsdk.core.edit.listener.PreviewCallback
import com.brisazo.videorecordsdk.core.data.enums.PlayState
import com.tencent.ugc.TXVideoEditConstants

@NBSInstrumented
class VideoFragment : VRBaseFragment(), PreviewCallback {

    /**
     * Starts as true and is not reassigned in this class, so `onDestroyView` always tries to stop
     * playback.
     */
    private var stopOnDestroy: Boolean = true
    /**
     * Tracks the preview: NONE → PLAY → PAUSE → RESUME → STOP. The guards in `play`,
     * `pausePlayback` and `stopPlayback` read it to avoid redundant editor calls.
     */
    private var playState: PlayState = PlayState.STATE_NONE


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(VideoFragment::class.java.name , "com.garvaren.videorecordsdk.edit.VideoFragment", container);
        val onCreateView = inflater.inflate(R.layout.fragment_video_for_edit, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(VideoFragment::class.java.name , "com.garvaren.videorecordsdk.edit.VideoFragment");
        return onCreateView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the super call because `initPreview` needs `requireView()` to return the
        // inflated layout.
        initPreview()
    }


    override fun onPreviewFinished() {
        // Forcing skips the state check. The state is PLAY at this point, so a non-forced call
        // would do nothing and the preview would not loop.
        play(true)
    }

    override fun onPreviewProgress(progress: Int) {
    }

    override fun onDestroyView() {
        super<VRBaseFragment>.onDestroyView()
        // `stopPlayback` is a no-op unless the state is PLAY, RESUME or PAUSE.
        if (stopOnDestroy) {
            stopPlayback()
        }
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(VideoFragment::class.java.name, isVisible);
        super.onPause()
        pausePlayback()
        // The listener is removed after pausing, so a paused fragment gets no finish or progress
        // callbacks.
        VideoEditManager.removeListener(this)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(VideoFragment::class.java.name , "com.garvaren.videorecordsdk.edit.VideoFragment");
        super.onResume()
        // The fragment is registered before `play()`, so the finish of the newly started preview
        // reaches `onPreviewFinished`.
        VideoEditManager.addListener(this)
        play()
        NBSFragmentSession.fragmentSessionResumeEnd(VideoFragment::class.java.name , "com.garvaren.videorecordsdk.edit.VideoFragment");
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(VideoFragment::class.java.name , "com.garvaren.videorecordsdk.edit.VideoFragment");
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(VideoFragment::class.java.name , "com.garvaren.videorecordsdk.edit.VideoFragment");
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser , VideoFragment::class.java.name);
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Binds the editor to the view and starts from 0 over the full video duration.
     * `getVideoInfo()!!` throws if no video info is loaded. `playState` stays NONE here, so the
     * first `play()` in `onResume` restarts from `getStartTime()`.
     */
    private fun initPreview() {
        val playParam = TXVideoEditConstants.TXPreviewParam()
        playParam.videoView = requireView().findViewById(R.id.frame_layout)
        playParam.renderMode = 2
        VideoEditManager.getEditer()?.initWithPreview(playParam)
        VideoEditManager.getEditer()?.startPlayFromTime(0, VideoEditManager.getVideoInfo()!!.duration)
    }

    // Restarts from the start time when stopped, never played or forced; otherwise resumes a paused preview.
    fun play(force: Boolean = false) {
        if (force || playState == PlayState.STATE_NONE || playState == PlayState.STATE_STOP) {
            playState = PlayState.STATE_PLAY
            // When the duration is 0 or less, nothing is started, but `playState` has already
            // become PLAY.
            var duration = VideoEditManager.getDuration()
            if (duration > 0) {
                VideoEditManager.getEditer()?.startPlayFromTime(VideoEditManager.getStartTime(), duration);
            }
        } else if (playState == PlayState.STATE_PAUSE) {
            // Example: after `onPause` sets PAUSE, the next `onResume` calls `play()`, which moves
            // to RESUME and resumes rather than restarting.
            playState = PlayState.STATE_RESUME
            VideoEditManager.getEditer()?.resumePlay()
        }
    }

    fun pausePlayback() {
        // Only PLAY or RESUME can be paused. Calling this from NONE, PAUSE or STOP changes
        // nothing.
        if (playState == PlayState.STATE_RESUME || playState == PlayState.STATE_PLAY) {
            playState = PlayState.STATE_PAUSE
            VideoEditManager.getEditer()?.pausePlay()
        }
    }

    fun stopPlayback() {
        // From NONE or STOP this is a no-op, so repeated destroy calls stop the editor at most
        // once.
        if (playState == PlayState.STATE_RESUME || playState == PlayState.STATE_PLAY || playState == PlayState.STATE_PAUSE) {
            playState = PlayState.STATE_STOP
            VideoEditManager.getEditer()?.stopPlay()
        }
    }

}
