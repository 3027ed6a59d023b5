// Stand-in for the Tencent SuperPlayer demo's network-change tip base (SuperPlayerKit sample
// source, not published): the tip shown when the player is about to play on mobile data; its
// buttons answer through the OnNetChangeClickListener.
package com.tencent.liteav.demo.play.tips.netchange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.liteav.demo.play.listener.OnNetChangeClickListener;
import com.tencent.liteav.demo.play.listener.ViewVisibilityChangedListener;

public abstract class BaseNetChangeView extends RelativeLayout {
    private OnNetChangeClickListener onNetChangeClickListener;
    private ViewVisibilityChangedListener viewVisibilityChangedListener;

    public BaseNetChangeView(Context context) {
        super(context);
        setClickable(true);
    }

    public BaseNetChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BaseNetChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public abstract void setMessage(CharSequence message);

    public OnNetChangeClickListener getOnNetChangeClickListener() {
        return onNetChangeClickListener;
    }

    public void setOnNetChangeClickListener(OnNetChangeClickListener listener) {
        this.onNetChangeClickListener = listener;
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
