/*
 * Draws grouped section headers over a RecyclerView and keeps the top item's group header pinned.
 * A GroupCallback names each adapter position's group, and isFirstInGroup compares neighbouring
 * names. getItemOffsets reserves header space above the first item of each group, and onDraw
 * paints headers into that space. onDrawOver paints the pinned header on top of the items and
 * reports group changes, remembering the last reported name in currentGroupName.
 */
package com.brisazo.elderwand.quote.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HoverItemDecoration extends RecyclerView.ItemDecoration {
    private int backgroundColor = 0xFFFFFFFF;
    private int textColor = 0xFF111111;

    private Paint textPaint;
    private Paint dividerPaint;
    private Paint headerPaint;
    private Rect textBounds = new Rect();

    /**
     * Pixel sizes are set once in the constructor from display density. dividerHeight is 0, so
     * non-first items get no inset and their divider rectangle has no height.
     */
    private int headerHeight;
    private int textPadding;
    private int dividerHeight;
    private int screenWidth;

    private Context context;
    private GroupCallback groupCallback;
    private String currentGroupName;

    public HoverItemDecoration(Context context, GroupCallback groupCallback) {
        this.context = context;
        this.groupCallback = groupCallback;

        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(backgroundColor);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(backgroundColor);
        headerHeight = dpToPx(30);
        textPadding = dpToPx(15);
        dividerHeight = dpToPx(0);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(spToPx(13));

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        // Reserving space here is what leaves room for onDraw to paint the header above the child.
        // An item that starts a group on a density-3 screen gets a top inset of 30dp = 90px.
        if (isFirstInGroup(position)) {
            outRect.top = headerHeight;
        } else {
            outRect.top = dividerHeight;
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int top = view.getTop() - headerHeight;
            int bottom = view.getTop();
            int position = parent.getChildAdapterPosition(view);
            String groupName = groupCallback.getGroupName(position);

            // This uses break, not continue: the first child with a null or empty group name ends
            // drawing for every child after it in this pass.
            if (groupName == null || groupName.isEmpty()) {
                break;
            }
            if (isFirstInGroup(position)) {
                c.drawRect(0, top, screenWidth, bottom, headerPaint);
                drawHeaderText(c, top, bottom, groupName);
            } else {
                c.drawRect(0, view.getTop() - dividerHeight, screenWidth, view.getTop(), dividerPaint);
            }

        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (parent.getChildCount() <= 0) {
            return;
        }

        View topView = parent.getChildAt(0);

        int topPosition = parent.getChildAdapterPosition(topView);

        String groupName = groupCallback.getGroupName(topPosition);

        if (groupName == null || groupName.isEmpty()) {
            return;
        }

        // If the top child's bottom edge has risen to within headerHeight and the next position
        // starts a new group, the pinned header is drawn with its bottom on that edge. For
        // example, headerHeight 90 and a bottom of 40 place it from -50 to 40, so the incoming
        // header appears to push it off.
        if (topView.getBottom() <= headerHeight && isFirstInGroup(topPosition + 1)) {
            // the next group's header pushes the current one up; the group is not reported as changed yet
            c.drawRect(0, 0, screenWidth, topView.getBottom(), dividerPaint);
            drawHeaderText(c, topView.getBottom() - headerHeight, topView.getBottom(), groupName);
            return;
        } else {
            c.drawRect(0, 0, screenWidth, headerHeight, dividerPaint);
            drawHeaderText(c, 0, headerHeight, groupName);
        }


        // Reports once per change of pinned name, including the first name that gets pinned.
        if (currentGroupName == null || !currentGroupName.equals(groupName)) {
            currentGroupName = groupName;
            groupCallback.onGroupChanged(currentGroupName);
        }

    }

    private void drawHeaderText(Canvas canvas, int top, int bottom, String groupName) {
        textBounds.left = textPadding;
        textBounds.top = top;
        textBounds.right = groupName.length();
        textBounds.bottom = bottom;
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Centres the text vertically: the midpoint of top and bottom, shifted by the font's top
        // and bottom metrics. For example, top 0, bottom 90, fm.top -36 and fm.bottom 10 give (90
        // + 0 - 10 + 36) / 2 = 58.
        int baseline = (textBounds.bottom + textBounds.top - fm.bottom - fm.top) / 2;
        canvas.drawText(groupName, textBounds.left, baseline, textPaint);
    }

    /**
     * Position 0 always starts a group. Any other position starts one when its name differs from
     * the previous position's, so the callback must also answer for position - 1.
     */
    private boolean isFirstInGroup(int position) {
        if (position == 0) {
            return true;
        }

        String groupName = groupCallback.getGroupName(position);
        String preGroupName = groupCallback.getGroupName(position - 1);
        // A null name for position - 1 matches only another null name.
        return preGroupName == null ? groupName != null : !preGroupName.equals(groupName);
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public interface GroupCallback {

        String getGroupName(int position);

        void onGroupChanged(String group);

    }
}
