/*
 * Drives a DraggableView through ViewDragHelper: every touched child can be captured, horizontal
 * movement is pinned to 0, and vertical movement follows a summed offset that cannot go above the
 * start. Drag-state and top changes go straight back to the DraggableView. On release, the child's
 * left and top choose between its reset, dragged-down, dragged-left and dragged-right handlers.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.widght;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.brisazo.vision.ktx.DensityUtils;

public class DraggableViewCallback extends ViewDragHelper.Callback {

    private DraggableView draggableView;
    /**
     * Static, so both thresholds are shared by every instance and overwritten by each
     * construction.
     */
    private static float horizontalThreshold;
    private static float verticalThreshold;
    private int verticalOffset;

    public DraggableViewCallback(DraggableView draggableView) {
        this.draggableView = draggableView;
        // Both thresholds are one third of DensityUtils.getScreenWidth for the view's context.
        DraggableViewCallback.horizontalThreshold = DensityUtils.getScreenWidth(draggableView.getContext()) / 3;
        DraggableViewCallback.verticalThreshold = DensityUtils.getScreenWidth(draggableView.getContext()) / 3;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return 0;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        if (draggableView.dragDirection.equals("LEFT") || draggableView.dragDirection.equals("RIGHT"))
            return 0;

        // Sums dy over the drag and clamps at 0: a dy of -30 then +20 leaves the offset at -10 and
        // the top at 0, so the view moves down only after the finger passes the start again.
        verticalOffset += dy;
        return Math.max(verticalOffset, 0);
    }

    @Override
    public void onViewDragStateChanged(int state) {
        draggableView.onDragStateChanged(state);
    }

    @Override
    public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
        draggableView.onTopChanged(top);
    }

    @Override
    public boolean tryCaptureView(@NonNull View child, int pointerId) {
        return true;
    }

    /**
     * 拖动结束，按水平或竖直方向的偏移决定后续动作
     */
    @Override
    public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        verticalOffset = 0;

        int top = releasedChild.getTop();
        int left = releasedChild.getLeft();

        // The larger absolute offset picks the axis, and a tie such as both 0 goes vertical.
        if (Math.abs(left) > Math.abs(top)) {
            if (Math.abs(top) < Math.abs(left))
                settleHorizontal(left);
        } else {
            settleVertical(top);
        }
    }


    private void settleVertical(float top) {
        // Only a downward drag of at least the threshold calls onDraggedDown; anything else
        // resets.
        if (top < 0 && top <= -DraggableViewCallback.verticalThreshold) {
            draggableView.resetPosition();
        } else if (top > 0 && top >= DraggableViewCallback.verticalThreshold) {
            draggableView.onDraggedDown();
        } else {
            draggableView.resetPosition();
        }
    }

    private void settleHorizontal(float left) {
        // Past the threshold to the left calls onDraggedLeft, past it to the right calls
        // onDraggedRight, and anything nearer the origin resets.
        if (left < 0 && left <= -DraggableViewCallback.horizontalThreshold) {
            draggableView.onDraggedLeft();
        } else if (left > 0 && left >= DraggableViewCallback.horizontalThreshold) {
            draggableView.onDraggedRight();
        } else {
            draggableView.resetPosition();
        }
    }
}
