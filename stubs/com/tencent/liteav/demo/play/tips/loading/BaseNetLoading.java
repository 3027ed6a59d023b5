// Stand-in for the Tencent SuperPlayer demo's loading tip base (SuperPlayerKit sample source, not
// published): a view the tips container shows while the player loads, telling the container when
// its visibility changes.
package com.tencent.liteav.demo.play.tips.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.liteav.demo.play.listener.ViewVisibilityChangedListener;

public abstract class BaseNetLoading extends RelativeLayout {
    private ViewVisibilityChangedListener viewVisibilityChangedListener;

    public BaseNetLoading(Context context) {
        super(context);
    }

    public BaseNetLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseNetLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the spinner alone, without a percentage. */
    public void setOnlyLoading() {
    }

    public void updateLoadingPercent(int percent) {
    }

    public void setViewVisibilityChangedListener(ViewVisibilityChangedListener listener) {
        this.viewVisibilityChangedListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (viewVisibilityChangedListener != null) {
            viewVisibilityChangedListener.onViewVisibilityChanged(changedView, visibility);
        }
    }
}
