/*
 * Shows a small, square progress dialog while a video file or a list of pictures is run through
 * the editing SDK, then reports success or failure through a Boolean callback. The factory methods
 * put the input and a type tag into the arguments and keep the callback on the instance.
 * onViewCreated reads the arguments, checks the input, creates a TXVideoEditer, shares it through
 * VideoEditManager and starts the matching processor with this fragment as its listener. Progress
 * events fill the CircleProgress, finish or error events close the dialog and call the callback,
 * and onDestroyView detaches and releases the processors.
 */
package com.garvaren.videorecordsdk.edit

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.garvaren.videorecordsdk.widget.CircleProgress
import com.brisazo.videorecordsdk.R
import com.brisazo.videorecordsdk.core.editor.PictureProcessor
import com.brisazo.videorecordsdk.core.edit.VideoEditManager
import com.brisazo.videorecordsdk.core.editor.VideoProcessor
import com.brisazo.videorecordsdk.core.editor.listener.ProcessListener
import com.brisazo.videorecordsdk.core.util.Logger
import com.brisazo.vision.ktx.dpToPx
import com.tencent.ugc.TXVideoEditer

class VideoProcessFragment : DialogFragment(), ProcessListener {

    private var pictureList: List<String>? = null
    private var videoPath: String? = null
    /**
     * Width and height of the dialog in pixels. It stays 0 until onViewCreated sets it, and
     * onStart applies it.
     */
    private var dialogSize: Int = 0
    private var videoEditor: TXVideoEditer? = null
    private var pictureProcessor: PictureProcessor? = null
    /**
     * Either "video" or "picture". It picks the input and the processor, and onViewCreated falls
     * back to "video" when the argument is missing.
     */
    private var type = "video"
    private var processor: VideoProcessor? = null
    private var callback: ((Boolean) -> Unit)? = null

    companion object Factory {
        fun newVideoInstance(videoPath: String, callback: ((Boolean) -> Unit)?): VideoProcessFragment {
            return VideoProcessFragment().apply {
                arguments = Bundle().apply {
                    putString("videoPath", videoPath)
                    putString("type", "video")
                }
                // The callback is kept only in this field, not in the arguments Bundle.
                this.callback = callback
            }
        }
        fun newPictureInstance(pictureList: java.util.ArrayList<String>, callback: ((Boolean) -> Unit)?): VideoProcessFragment {
            return VideoProcessFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("pictureList", pictureList)
                    putString("type", "picture")
                }
                this.callback = callback
            }
        }
    }

    /**
     * In video mode the editor is shared through VideoEditManager only after it accepts the path.
     * Picture mode shares it without setting a path.
     */
    private fun initVideoEditor() {
        videoEditor = TXVideoEditer(activity)
        if (type == "video") {
            //初始化原始视频path
            val ret = videoEditor!!.setVideoPath(videoPath)
            // Any nonzero result counts as failure, and only the two codes below are logged.
            // Clearing the editor makes startProcessing do nothing.
            if (ret != 0) {
                when(ret) {
                    -100003 -> Logger.log("视频预处理失败, 不支持的视频格式")
                    -1004 -> Logger.log("视频预处理失败, 暂不支持非单双声道的视频格式")
                }
                videoEditor = null
                dismiss()
            } else {
                VideoEditManager.setEditer(videoEditor!!)
            }
        } else {
            VideoEditManager.setEditer(videoEditor!!)
        }
    }

    /**
     * Does nothing when the editor is null. Each processor is created once and reused, but the
     * listener is added again on every call.
     */
    private fun startProcessing() {
        videoEditor?.let { editor->
            VideoEditManager.setEditer(editor)
            if (type == "video") {
                if (processor == null) {
                    processor = VideoProcessor().apply {
                        init(VideoEditManager)
                    }
                }
                processor?.run {
                    addListener(this@VideoProcessFragment)
                    process(videoPath!!)
                }
            } else {
                if (pictureProcessor == null) {
                    pictureProcessor = PictureProcessor().apply {
                        init(VideoEditManager)
                    }
                }
                pictureProcessor?.run {
                    addListener(this@VideoProcessFragment)
                    process(pictureList!!)
                }
            }
        }
    }

    override fun onProcessStart() {

    }

    override fun onProcessProgress(progress: Float) {
        // Progress arrives as a fraction and is shown as a truncated percent, for example 0.427
        // becomes 42.
        requireView().findViewById<CircleProgress>(R.id.circle_progress).setProgress((progress*100).toInt())
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window!!.run {
                setGravity(Gravity.CENTER)
                // onStart runs after onViewCreated, so dialogSize already holds the 150dp size
                // here.
                setLayout(dialogSize, dialogSize)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        videoPath = arguments?.getString("videoPath")
        pictureList = arguments?.getStringArrayList("pictureList")
        type = arguments?.getString("type") ?: "video"
        if (type == "video") {
            if (videoPath.isNullOrBlank()) {
                // dismiss() does not return, so return here to skip editor setup and processing
                // after a missing input.
                dismiss()
                return
            }
        } else if (type == "picture") {
            if (pictureList == null || pictureList!!.isEmpty()) {
                dismiss()
                return
            }
        }
        dialogSize = dpToPx(activity!!, 150f)
        // Blocks dismissal by back press or outside touch while processing runs. onProcessFinished
        // turns this back on.
        isCancelable = false
        initVideoEditor()
        startProcessing()
    }

    override fun onProcessError(code: Int, message: String?) {
        // dismissAllowingStateLoss lets the dialog close even if the SDK reports after the
        // fragment's state has been saved.
        dismissAllowingStateLoss()
        callback?.invoke(false)
        activity?.run {
            Toast.makeText(this, "视频处理出错", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onProcessFinished() {
        isCancelable = true
        dismissAllowingStateLoss()
        callback?.invoke(true)
    }

    override fun getTheme(): Int {
        return R.style.ProcessDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both the video and picture processors are detached and released here.
        processor?.removeListener(this)
        processor?.release()
        pictureProcessor?.removeListener(this)
        pictureProcessor?.release()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain the circle_progress view that onProcessProgress looks up.
        return inflater.inflate(R.layout.fragment_dialog_video_video_process, container, false)
    }
}
