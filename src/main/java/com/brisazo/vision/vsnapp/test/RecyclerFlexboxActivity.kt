/*
 * Shows the tags from RecyclerFlexAdapter in a flexbox layout, so they flow left to right and wrap
 * onto new lines instead of forming one column. onCreate builds a divider decoration and a
 * FlexboxLayoutManager, then attaches the manager, the adapter and the decoration to
 * recycler_view. The other lifecycle overrides only report begin and end events to instrumentation
 * hooks around their super calls.
 */
package com.brisazo.vision.vsnapp.test

import android.os.Bundle
import android.view.KeyEvent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class RecyclerFlexboxActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_activity_recycler_flexbox)

        val itemDecoration = FlexboxItemDecoration(this)
        itemDecoration.setDrawable(getDrawable(R.drawable.bg_video_tag_divider))
        // BOTH draws the divider drawable between items within a line and also between wrapped
        // lines, which spaces the tags horizontally and vertically.
        itemDecoration.setOrientation(FlexboxItemDecoration.BOTH)

        val listManager = FlexboxLayoutManager(this)
        listManager.flexDirection = FlexDirection.ROW
        // WRAP starts a new row when the next tag does not fit the width. FLEX_START packs each
        // row toward the start, and CENTER vertically centres tags of different heights within a
        // row.
        listManager.flexWrap = FlexWrap.WRAP
        listManager.justifyContent = JustifyContent.FLEX_START
        listManager.alignItems = AlignItems.CENTER

        findViewById<FixedRecyclerView>(R.id.recycler_view).apply {
            layoutManager = listManager
            adapter = RecyclerFlexAdapter()
        }.addItemDecoration(itemDecoration)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }


}
