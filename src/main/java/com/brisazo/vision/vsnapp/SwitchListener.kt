/*
 * Copies each checked-state change of the compound button it is attached to into TestActivity's
 * companion flag, then reports the click to the Sensors Data auto-track helper.
 */
package com.brisazo.vision.vsnapp

import android.widget.CompoundButton
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Flutter_圈子_帖子详情页页面
 */
internal object SwitchListener : CompoundButton.OnCheckedChangeListener {
    @SensorsDataInstrumented
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        TestActivity.updateSwitchState(isChecked)
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }
}
