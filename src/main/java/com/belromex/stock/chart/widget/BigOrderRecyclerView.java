/*
 * Keeps vertical nested scrolls and flings inside the list while it can still scroll in the
 * gesture's direction. In that case each override returns false without asking the parent. The
 * five-argument pre-scroll passes the gesture to the parent only once the list reaches its edge.
 * The fling and four-argument overloads return false on every path.
 */
package com.belromex.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BigOrderRecyclerView extends RecyclerView {
  public BigOrderRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
    // Negative velocity means an upward fling and checks whether the list can still scroll up.
    if (velocityY < 0) {
      //向上滚动
      if (canScrollVertically(-1)) {
        return false;
      }
    } else if (velocityY > 0) {
      //向下滚动
      if (canScrollVertically(1)) {
        return false;
      }
    }
    return false;
  }

  @Override
  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
    if (dy > 0) {
      //向下滚动
      if (canScrollVertically(1)) {
        return false;
      }
    } else if (dy < 0) {
      //向上滚动
      if (canScrollVertically(-1)) {
        return false;
      }
    }
    return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
  }

  @Override
  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
    if (dy > 0) {
      //向下滚动
      if (canScrollVertically(1)) {
        return false;
      }
    } else if (dy < 0) {
      //向上滚动
      if (canScrollVertically(-1)) {
        return false;
      }
    }
    return false;
  }
}
