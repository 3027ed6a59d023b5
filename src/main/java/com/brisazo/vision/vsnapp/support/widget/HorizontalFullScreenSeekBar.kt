/*
 * A seek bar that handles its own drag events. Starting a drag performs a click, so click
 * listeners and accessibility see it, and ending a drag reports a click to the analytics tracker.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class HorizontalFullScreenSeekBar(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatSeekBar(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Registers itself as the only change listener; a later setOnSeekBarChangeListener call
        // from outside would replace these hooks.
        setOnSeekBarChangeListener(this)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        performClick()
    }

    @SensorsDataInstrumented
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }
}
