/*
 * Builds the footer text from a string resource and makes its tail a link span. A click forwards
 * to the caller's listener, between click-tracking enter and exit hooks.
 */
package com.brisazo.elderwand.quote.support.tracking;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.widget.LinkClickableSpan;

public class LinkSpanUtils {

	public interface ClickListener {
		void onClick2();
	}

	public static SpannableString createClickableFootText(final Context context, final ClickListener clickListener) {
		String text = context.getString(R.string.text_gg_tab_foot_view);
		int length = text.length();
		SpannableString string = new SpannableString(text);
		LinkClickableSpan clickSpan = new LinkClickableSpan(context) {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				// The listener runs after the enter hook and before the click is reported to the
				// tracking helper and the exit hook.
				NBSActionInstrumentation.onClickEventEnter(view, this);
				clickListener.onClick2();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				NBSActionInstrumentation.onClickEventExit();
			}
		};
		// The span runs from index 39 to the end, so the resource text must hold at least 39
		// characters; setSpan throws for a start past the end.
		string.setSpan(clickSpan, 39, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return string;
	}
}
