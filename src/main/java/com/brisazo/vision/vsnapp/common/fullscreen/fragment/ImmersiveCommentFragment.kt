/*
 * Shows one short video's comments in a bottom sheet whose height is 75% of the screen, with a
 * nested VideoCommentFragment inside it. The companion's show closes any panel already under the
 * shared tag, then passes the video and play time as arguments and sets the dismiss listener. Call
 * order matters: onCreateView reads the video and time, onViewCreated builds the child fragment
 * and click handlers that use them, and onActivityCreated sizes the sheet once the dialog exists.
 * A touching flag, set from the layout's touch events, lets the sheet callback undo drags that go
 * on with no finger down.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.dialog.BottomSheetConstraintLayout
import com.brisazo.vision.vsnapp.tracking.EventTracker
import com.brisazo.vision.vsnapp.videodetail.newcomment.VideoCommentFragment
import com.belromex.appframework.FragmentHelper

class ImmersiveCommentFragment : BottomSheetDialogFragment() {

    interface DismissListener {
        fun onDismissed()
    }

    private var video: ShortVideo? = null
    private var videoTime: String = ""
    private var commentFragment: VideoCommentFragment? = null
    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    private var listener: DismissListener? = null
    /**
     * Starts true, so a drag that begins before any touch event is seen is not undone.
     */
    private var touching = true

    companion object Launcher {
        /**
         * Only one panel lives under the tag. The listener is set on the instance and is not
         * stored in the arguments, so it is null after the system recreates the fragment.
         */
        fun show(
            fragmentManager: FragmentManager,
            video: ShortVideo,
            time: String,
            immersiveCommentListener: DismissListener
        ) {
            (fragmentManager.findFragmentByTag("tag_comment_tag") as? ImmersiveCommentFragment)
                ?.dismissAllowingStateLoss()

            ImmersiveCommentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("KEY_VIDEO", video)
                    putString("KEY_VIDEO_TIME", time)
                }
                listener = immersiveCommentListener
            }.show(fragmentManager, "tag_comment_tag")
        }
    }

    override fun getTheme(): Int = R.style.ImmersiveCommentDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ImmersiveBottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_immersive_comment, container, false)
        // Saved state takes precedence over the arguments only when it holds the video; otherwise
        // the arguments, which survive recreation, are read.
        readArguments(savedInstanceState)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog and the view's parent container must exist here. The parent of the content
        // layout is then made transparent, so the layout's own background shows.
        setupBottomSheet()
        (requireView().findViewById<BottomSheetConstraintLayout>(R.id.constraint_layout).parent as View)
            .setBackgroundResource(android.R.color.transparent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Skipped while the activity is recreated for a configuration change, as the panel stays
        // on screen.
        if (activity?.isChangingConfigurations != true) listener?.onDismissed()
    }

    private fun initViews() {
        // The keyboard stays hidden on open and the window is not resized for it, so the sheet
        // keeps its set height.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )

        // Must come first, because the click handlers call the commentFragment that this sets.
        setupCommentFragment()
        bindClickListeners()
    }

    private fun setupBottomSheet() {
        (dialog as? BottomSheetDialog)?.let { bottomSheetDialog ->
            val peekHeight = computePeekHeight()
            // 设置 dialog 视图总高度 = peekHeight（屏幕高度的 75%）
            requireView().parent.let { it as View }.layoutParams.height = peekHeight

            behavior = bottomSheetDialog.behavior.also { bh ->
                bh.peekHeight = peekHeight
                // The peek height equals the container height, so the collapsed state shows the
                // whole panel.
                bh.state = BottomSheetBehavior.STATE_COLLAPSED
                bh.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when {
                            // A drag that goes on after ACTION_UP or ACTION_CANCEL snaps back to
                            // collapsed, but a drag with a finger down proceeds. Reaching
                            // STATE_HIDDEN closes the fragment.
                            newState == BottomSheetBehavior.STATE_DRAGGING && !touching ->
                                behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                            newState == BottomSheetBehavior.STATE_HIDDEN -> dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                })
            }
        }
    }

    /**
     * For example, a screen 2400 px tall gives 1800 px.
     */
    private fun computePeekHeight(): Int = (resources.displayMetrics.heightPixels * 0.75).toInt()

    private fun setupCommentFragment() {
        // A child already restored under the tag is reused, otherwise a new one is made. The video
        // must not be null here, and an id of null becomes 0.
        commentFragment = childFragmentManager.findFragmentByTag("VideoDialogCommentFragment")
            as? VideoCommentFragment
            ?: VideoCommentFragment.newInstance(
                id = video!!.id ?: 0L,
                video = video ?: ShortVideo()
            )
        // These getters read the fragment's fields at each call, so they always report the current
        // video and time.
        commentFragment?.attachSensorListener(object : VideoCommentFragment.SensorListener {
            override val video: ShortVideo? get() = this@ImmersiveCommentFragment.video
            override val time: String get() = videoTime
            override val pageId: String get() = "竖版全屏页"
            override val album: AlbumDetailInfo? get() = null
        })
        FragmentHelper.replaceInContainerWithTagAndBackStack(
            childFragmentManager,
            commentFragment,
            "VideoDialogCommentFragment",
            true
        )
    }

    private fun bindClickListeners() {
        // Each send entry point calls sendComment with different flags: plain, showPicture, or
        // emoticonFlag.
        requireView().findViewById<LinearLayout>(R.id.tv_hint_send).setOnClickListener {
            commentFragment?.sendComment()
            trackCommentEdit("底部评论框")
        }
        requireView().findViewById<ImageView>(R.id.iv_random_comment).setOnClickListener {
            commentFragment?.sendComment(showPicture = true)
            EventTracker.trackOneKeyComment(getPageName())
        }
        requireView().findViewById<IconFontView>(R.id.btn_emoj).setOnClickListener {
            commentFragment?.sendComment(emoticonFlag = true)
        }
        requireView().findViewById<IconFontView>(R.id.icon_close).setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Records whether a finger is down for the drag check in setupBottomSheet. Other actions,
        // such as MOVE, leave the flag unchanged.
        requireView().findViewById<BottomSheetConstraintLayout>(R.id.constraint_layout)
            .dispatchTouchEventAction = { event: MotionEvent ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> touching = true
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touching = false
                    else -> {}
                }
            }
    }

    private fun readArguments(savedInstanceState: Bundle?) {
        // Saved state is used only when it holds KEY_VIDEO. If neither bundle is present, the
        // video is null and the time is empty.
        val source = savedInstanceState?.takeIf { it.containsKey("KEY_VIDEO") } ?: arguments
        video = source?.getParcelable("KEY_VIDEO")
        videoTime = source?.getString("KEY_VIDEO_TIME") ?: ""
    }

    fun getCommentFragment(): VideoCommentFragment? = commentFragment

    /**
     * This is the same page name that the sensor listener reports.
     */
    fun getPageName(): String = "竖版全屏页"

    fun trackCommentEdit(typeEdit: String) {
        // The first argument is always empty here, and the current video and time are sent with
        // the edit type.
        EventTracker.trackReplyClick("", video, typeEdit, videoTime)
    }
}
