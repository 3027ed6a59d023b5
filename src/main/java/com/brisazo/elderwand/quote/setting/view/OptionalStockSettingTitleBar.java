/*
 * Provides the title bar of the stock settings screen. Its layout comes from getTitleBarLayout.
 * The constructor looks up the complete button once and routes its taps to a TitleBarListener set
 * by the owner. initViews runs after the TitleBar constructor, so the layout must already hold
 * iv_complete by then, or the lookup returns null and setting the click listener fails.
 */
package com.brisazo.elderwand.quote.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.TitleBar;

@NBSInstrumented
public class OptionalStockSettingTitleBar extends TitleBar implements View.OnClickListener {
    /**
     * Optional. onClick skips it when it is null, so taps before setCompleteClickListener only get
     * tracked.
     */
    TitleBarListener completeClickListener;
    private TextView completeButton;


    public interface TitleBarListener {
        void onComplete();
    }



    public OptionalStockSettingTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {
        completeButton = (TextView) findViewById(R.id.iv_complete);
        completeButton.setOnClickListener(this);
    }

    @Override // com.belromex.appframework.widget.TitleBar
    protected int getTitleBarLayout() {
        return R.layout.quote_setting_title_bar;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The enter and exit calls bracket the handler for instrumentation. Tracking is recorded
        // even when no listener is set.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (completeClickListener != null) {
            completeClickListener.onComplete();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCompleteClickListener(TitleBarListener titleBarListener) {
        this.completeClickListener = titleBarListener;
    }
}
