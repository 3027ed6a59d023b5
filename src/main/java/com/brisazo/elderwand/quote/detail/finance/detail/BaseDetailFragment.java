/*
 * Keeps two horizontally scrolling RecyclerViews aligned for the detail fragments that extend it.
 * Touch listeners record which list the user last touched and stop the other list's fling. Scroll
 * listeners copy only horizontal movement from that touched list to the other one.
 */
package com.brisazo.elderwand.quote.detail.finance.detail;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.elderwand.quote.QBaseFragment;
import com.brisazo.elderwand.quote.QFragmentPresenter;

public abstract class BaseDetailFragment<T extends QFragmentPresenter<?>> extends QBaseFragment<T> {

  /**
   * After any touch exactly one of these is true. They decide whose scroll events are mirrored, so
   * the mirrored scrollBy on the other list does not echo back to the first.
   */
  private boolean leftTouched;
  private boolean rightTouched;

  // Keeps the horizontal scroll position of both lists in step, driven by whichever list was touched last.
  protected void bindScrollSync(RecyclerView left, RecyclerView right) {
    left.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        leftTouched = true;
        rightTouched = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          right.stopScroll();
        }
        // Returning false leaves the touch to the RecyclerView, so it still scrolls normally.
        return false;
      }
    });

    right.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        leftTouched = false;
        rightTouched = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          left.stopScroll();
        }
        return false;
      }
    });

    left.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (leftTouched) {
          right.scrollBy(dx, 0);
        }
      }
    });

    right.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (rightTouched) {
          left.scrollBy(dx, 0);
        }
      }
    });
  }
}
