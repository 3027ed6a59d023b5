package com.fc.nestedscrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that also reports when scrolling starts and ends.
 */
public class FCRecyclerView extends RecyclerView {
    private OnScrollStateListener scrollStateListener;

    public FCRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FCRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FCRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * How the list takes part in its parent's nested scrolling (attribute fc_scroll_mode): 0, the
     * default, scrolls together with a nested scrolling parent; any other value keeps the list's
     * scrolling to itself.
     */
    public void setNestedScrollModel(int model) {
        setNestedScrollingEnabled(model == 0);
    }

    public void setOnScrollStateListener(OnScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollStateListener != null) {
            if (state == SCROLL_STATE_IDLE) {
                scrollStateListener.onScrollEnd();
            } else if (state == SCROLL_STATE_DRAGGING) {
                scrollStateListener.onScrollStart();
            }
        }
    }
}
