/*
 * Shows a badge that switches between a playback look and a live look through setLivingState. That
 * method sets the selected flag, horizontal padding, icon visibility and label together. While
 * live, the icon is shown or hidden on attach, detach and visibility changes, so it follows the
 * badge. The init call with NONE returns at once and leaves the inflated defaults.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.WidgetTopicLivingStateBinding
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalPadding

class TopicLivingStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var _binding: WidgetTopicLivingStateBinding
    /**
     * Both paddings are read from the application instance, so it must be available whenever a
     * badge is constructed.
     */
    private val livingPadding =
        DensityUtils.dpToPx(VisionApplication.getInstance().applicationContext, 10f)

    private val playbackPadding =
        DensityUtils.dpToPx(VisionApplication.getInstance().applicationContext, 15f)

    /**
     * Starts as NONE, which makes the setLivingState(NONE) call in init a no-op.
     */
    private var livingState: LiveState = LiveState.NONE

    init {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        LayoutInflater.from(context).inflate(R.layout.widget_topic_living_state, this)

        _binding = WidgetTopicLivingStateBinding.bind(this)

        // 4 dp top and bottom. Horizontal padding starts at the live value until a state sets it.
        verticalPadding = DensityUtils.dpToPx(context, 4f)
        horizontalPadding = livingPadding

        setBackgroundResource(R.drawable.bg_topic_living_state_selector)

        setLivingState(LiveState.NONE)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (livingState == LiveState.LIVING)
            _binding.icon.show()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (livingState == LiveState.LIVING) {
            _binding.icon.hide()
        }
    }

    fun setLivingState(state: LiveState) {

        // A repeated state is ignored, so padding, text and icon are rewritten only on a change.
        if (state == livingState) return

        livingState = state

        when (livingState) {
            LiveState.PLAYBACK -> {
                // Not selected picks the playback look of the selector background, and the label
                // copies the same flag.
                isSelected = false
                horizontalPadding = playbackPadding
                _binding.icon.hide()
                _binding.tvStateText.setText(R.string.topic_state_playback)
                _binding.tvStateText.isSelected = isSelected
            }
            LiveState.LIVING -> {
                isSelected = true
                horizontalPadding = livingPadding
                _binding.icon.show()
                _binding.tvStateText.setText(R.string.state_living)
                _binding.tvStateText.isSelected = isSelected
            }
            else -> {
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only the live state shows the icon, so in playback it stays hidden whatever the
        // visibility.
        if (livingState == LiveState.LIVING) {
            if (visibility != View.VISIBLE)
                _binding.icon.hide()
            else
                _binding.icon.show()
        }
    }
}
