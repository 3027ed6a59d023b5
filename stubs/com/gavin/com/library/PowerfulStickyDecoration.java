// Stand-in for StickyDecoration's PowerfulStickyDecoration (com.gavin.com.library), not served by
// any registry here: a RecyclerView decoration that leaves room above the first row of each group
// and draws the group's header view there; the header of the top group sticks to the top until
// the next group's header pushes it away.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.PowerGroupListener;

public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener listener;
    private int groupHeight = 120;
    private final Paint backgroundPaint = new Paint();

    private PowerfulStickyDecoration(PowerGroupListener listener) {
        this.listener = listener;
        backgroundPaint.setColor(0xFF888888);
    }

    private String groupName(int position) {
        return position < 0 ? null : listener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        if (name == null) {
            return false;
        }
        return position == 0 || !TextUtils.equals(name, groupName(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || groupName(position) == null) {
                continue;
            }
            // Headers are drawn above a group's first row, and for the top row as the sticky one.
            if (i != 0 && !isFirstInGroup(position)) {
                continue;
            }
            int bottom = Math.max(groupHeight, child.getTop());
            if (i == 0) {
                // The next group's first row pushes the sticky header up as it arrives.
                String name = groupName(position);
                String next = groupName(position + 1);
                if (next != null && !TextUtils.equals(name, next) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
            }
            drawHeader(c, position, left, bottom - groupHeight, right, bottom);
        }
    }

    private void drawHeader(Canvas c, int position, int left, int top, int right, int bottom) {
        c.drawRect(left, top, right, bottom, backgroundPaint);
        View header = listener.getGroupView(position);
        if (header == null) {
            return;
        }
        header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, right - left, groupHeight);
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }

    /**
     * Unlike the library's builder, this one takes no group-click listener, so taps on headers are
     * not reported.
     */
    public static class Builder {
        private final PowerfulStickyDecoration decoration;

        private Builder(PowerGroupListener listener) {
            decoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int height) {
            decoration.groupHeight = height;
            return this;
        }

        public Builder setGroupBackground(int color) {
            decoration.backgroundPaint.setColor(color);
            return this;
        }

        public PowerfulStickyDecoration build() {
            return decoration;
        }
    }
}
