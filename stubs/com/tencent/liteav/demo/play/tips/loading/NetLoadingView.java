// Stand-in for the Tencent SuperPlayer demo's loading tip (SuperPlayerKit sample source, not
// published): a centred spinner with a percentage below it.
package com.tencent.liteav.demo.play.tips.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class NetLoadingView extends BaseNetLoading {
    private TextView percentView;

    public NetLoadingView(Context context) {
        this(context, null);
    }

    public NetLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(new ProgressBar(context));
        percentView = new TextView(context);
        percentView.setTextColor(Color.WHITE);
        box.addView(percentView);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(box, lp);
    }

    @Override
    public void setOnlyLoading() {
        percentView.setVisibility(View.GONE);
    }

    @Override
    public void updateLoadingPercent(int percent) {
        percentView.setVisibility(View.VISIBLE);
        percentView.setText(percent + "%");
    }
}
