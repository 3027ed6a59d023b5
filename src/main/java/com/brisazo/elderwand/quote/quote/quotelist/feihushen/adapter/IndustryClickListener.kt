/*
 * Forwards a click on an industry view to the adapter's industry callback, passing the Industry
 * stored in the clicked view's tag, with the call placed between the instrumentation enter and
 * exit calls and the click-tracking call.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.adapter

import android.view.View
import android.widget.LinearLayout
import com.lorneza.data.Industry
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.elderwand.quote.quote.item.IndustryGroupItem

@NBSInstrumented
internal class IndustryClickListener(
    private val adapter: FHSQuoteListAdapter,
    layout: LinearLayout,
    item: IndustryGroupItem?
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        // The tag must hold an Industry or the cast throws; when the adapter has no
        // industryListener set, the click does nothing beyond tracking.
        adapter.industryListener?.invoke(view.tag as Industry)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        NBSActionInstrumentation.onClickEventExit()
    }
}
