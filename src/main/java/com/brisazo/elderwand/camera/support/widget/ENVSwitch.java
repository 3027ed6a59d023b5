/*
 * A view that counts quick clicks and calls its listener when enough of them come in a row. The
 * constructor attaches a click listener that wraps handleClick between two analytics calls.
 * handleClick keeps lastClickTime and clickCount across clicks, and setListener may be called at
 * any time.
 */
package com.brisazo.elderwand.camera.support.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ENVSwitch extends View {

    private long lastClickTime;
    private int clickCount = 0;
    private OnTriggerListener listener;

    public ENVSwitch(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public interface OnTriggerListener {
        void onTriggered();
    }


    public void setListener(final OnTriggerListener listener) {
        this.listener = listener;
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                handleClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // Fires the listener after five clicks, each less than 600 ms apart
    private void handleClick() {
        final long currentTime = SystemClock.uptimeMillis();
        final long diff = currentTime - lastClickTime;
        // The time is stored before the check, so each gap is measured from the tap just before
        // it, even a slow one.
        lastClickTime = currentTime;
        // Trace: the first tap after a pause resets the count to 0, and each quick tap after it
        // adds one, so the listener fires on the fifth quick tap, which is the sixth tap overall.
        if (diff < 600) {
            clickCount++;
            if (5 == clickCount) {
                if (listener != null) {
                    listener.onTriggered();
                }
                // The count resets after firing, so the next trigger needs a fresh streak.
                clickCount = 0;
            }
        } else {
            // A gap of 600 ms or more ends the streak.
            clickCount = 0;
        }
    }
}
