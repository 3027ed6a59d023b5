/*
 * Shows one of four stacked labels for a live item's state (living, playback, not yet started or
 * program), or hides itself for NONE. The constructor reads sizes and shape flags from XML
 * attributes, builds all four label images plus a centered breathing indicator inside an inner
 * container, and then forces the NONE state. setLivingState swaps which label is visible and
 * resizes the container to that state's width and height. The breathing animation runs only in the
 * LIVING state and is also started or stopped on window attach, detach and visibility changes.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.invisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

class LivingStateView : FrameLayout {

    /**
     * Starts as LIVING so that the constructor's setLivingState(NONE) is not skipped by the
     * equal-state check and actually hides the view.
     */
    private var state = LiveState.LIVING
    private var bigRound = false
    private var halfRound = false
    /**
     * Per-state container sizes in pixels; each defaults to 50 when its attribute is absent.
     */
    private var livingWidth = 0
    private var livingHeight = 0
    private var playbackWidth = 0
    private var playbackHeight = 0
    private var unbeginningWidth = 0
    private var unbeginningHeight = 0
    private var programWidth = 0
    private var programHeight = 0

    /**
     * 直播背景
     */
    private var livingLabel: ImageView? = null
    /**
     * 回放背景
     */
    private var replayLabel: ImageView? = null
    /**
     * 即将开始背景
     */
    private var beginLabel: ImageView? = null
    /**
     * 节目预告
     */
    private var programLabel: ImageView? = null
    private var breathingView: BreathingView? = null
    private var container: FrameLayout? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Attributes are read by index into the LivingStateView styleable array, and the array is
        // recycled only after all views are built.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LivingStateView)
        bigRound = typedArray.getBoolean(3, false)
        halfRound = typedArray.getBoolean(2, false)
        livingWidth = typedArray.getDimensionPixelSize(6, 50)
        livingHeight = typedArray.getDimensionPixelSize(4, 50)
        playbackWidth = typedArray.getDimensionPixelSize(8, 50)
        playbackHeight = typedArray.getDimensionPixelSize(7, 50)
        unbeginningWidth = typedArray.getDimensionPixelSize(1, 50)
        unbeginningHeight = typedArray.getDimensionPixelSize(0, 50)
        programWidth = typedArray.getDimensionPixelSize(10, 50)
        programHeight = typedArray.getDimensionPixelSize(9, 50)
        // -1 means no custom background, and the value is consulted only for the half-round style.
        val livingBackground = typedArray.getResourceId(5, -1)

        livingLabel = ImageView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // halfRound takes priority over bigRound when both are set; with neither, the small
            // rectangle label is used.
            setImageResource(when {
                halfRound -> {
                    if (livingBackground == -1) {
                        R.drawable.label_living_half_round
                    } else {
                        livingBackground
                    }
                }
                bigRound -> R.drawable.label_living_big_round
                else -> R.drawable.label_living_small_rect
            })
        }

        replayLabel = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            setImageResource(when {
                halfRound -> R.drawable.label_replay_half_round
                bigRound -> R.drawable.label_replay_big
                else -> R.drawable.label_replay_small
            })
        }

        beginLabel = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            setImageResource(R.drawable.label_begin)
        }

        programLabel = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            setImageResource(R.drawable.label_program_half_round)
        }

        // The 12dp indicator sits centered on top of the labels because it is added to the
        // container last.
        breathingView = BreathingView(context).apply {
            layoutParams = LayoutParams(
                DensityUtils.dp2px(VisionApplication.getInstance(), 12f),
                DensityUtils.dp2px(VisionApplication.getInstance(), 12f)
            ).apply {
                gravity = Gravity.CENTER
            }
        }

        // All labels share one container, so each state only toggles visibility and swaps the
        // container's layout params.
        container = FrameLayout(context).apply {
            addView(livingLabel)
            addView(replayLabel)
            addView(beginLabel)
            addView(programLabel)
            addView(breathingView)
        }

        addView(container)

        typedArray.recycle()

        setLivingState(LiveState.NONE)
    }


    /**
     * Restarts the animation when the view comes back on screen while still LIVING, pairing with
     * the stop in onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (state == LiveState.LIVING) {
            breathingView?.startBreathing()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (state == LiveState.LIVING) {
            breathingView?.stopBreathing()
        }
    }

    /**
     * 设置直播显示状态
     * @param [newState] 直播新状态
     */
    fun setLivingState(newState: LiveState) {
        // Repeating the current state returns early, so nothing is re-shown or restarted; calling
        // LIVING twice, for instance, does not restart the breathing animation.
        if (newState == state) {
            return
        }
        state = newState

        // Each visible-state branch shows the whole view, sizes the container, shows exactly one
        // label and hides the others, so the last call alone decides which label appears.
        if (state == LiveState.LIVING) {
            show()
            container?.layoutParams = LayoutParams(livingWidth, livingHeight)
            livingLabel?.show()
            breathingView?.show()
            breathingView?.startBreathing()
            replayLabel?.hide()
            beginLabel?.hide()
            programLabel?.hide()
        }

        if (state == LiveState.PLAYBACK) {
            show()
            container?.layoutParams = LayoutParams(playbackWidth, playbackHeight)
            livingLabel?.hide()
            breathingView?.stopBreathing()
            breathingView?.hide()
            beginLabel?.hide()
            programLabel?.hide()
            replayLabel?.show()
        }

        if (state == LiveState.UNBEGINNING) {
            show()
            container?.layoutParams = LayoutParams(unbeginningWidth, unbeginningHeight)
            livingLabel?.hide()
            breathingView?.stopBreathing()
            breathingView?.hide()
            replayLabel?.hide()
            programLabel?.hide()
            beginLabel?.show()
        }

        if (state == LiveState.PROGRAM) {
            show()
            container?.layoutParams = LayoutParams(programWidth, programHeight)
            livingLabel?.hide()
            breathingView?.stopBreathing()
            breathingView?.hide()
            replayLabel?.hide()
            beginLabel?.hide()
            programLabel?.show()
        }

        // NONE stops the animation and makes the indicator and this view invisible, leaving the
        // container's size and the previously shown label as they were.
        if (state == LiveState.NONE) {
            breathingView?.stopBreathing()
            breathingView?.invisible(true)
            invisible(true)
        }
    }

    /**
     * Only INVISIBLE and GONE stop the animation. Setting VISIBLE does not restart it here; that
     * happens only on reattachment or on a change into LIVING through setLivingState.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        when (visibility) {
            View.INVISIBLE, View.GONE -> {
                if (state == LiveState.LIVING) {
                    breathingView?.stopBreathing()
                }
            }
        }
    }
}
