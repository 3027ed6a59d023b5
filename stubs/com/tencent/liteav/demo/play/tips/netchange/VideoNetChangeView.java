// Stand-in for the Tencent SuperPlayer demo's network-change tip (SuperPlayerKit sample source,
// not published): a message and a "continue" button.
package com.tencent.liteav.demo.play.tips.netchange;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VideoNetChangeView extends BaseNetChangeView {
    private final TextView messageView;

    public VideoNetChangeView(Context context) {
        this(context, null);
    }

    public VideoNetChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setText("正在使用非WiFi网络，播放将产生流量费用");
        box.addView(messageView);
        TextView continueView = new TextView(context);
        continueView.setTextColor(Color.WHITE);
        continueView.setText("继续播放");
        continueView.setOnClickListener(v -> {
            if (getOnNetChangeClickListener() != null) {
                getOnNetChangeClickListener().onContinuePlay();
            }
        });
        box.addView(continueView);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(box, lp);
    }

    @Override
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
