/*
 * Binds the hot-topics section layout, whose root is a ConstraintLayout. bind searches five IDs in
 * order (an IconFontView, a plain View, an InterceptRecyclerView and two TextViews) and stops at
 * the first one it cannot find, throwing a NullPointerException that names it. When all five are
 * present it builds the binding, which keeps the root, moreView and recyclerView for callers.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.InterceptRecyclerView;

public final class ItemInfoFlowHotTopicsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View moreView;

  @NonNull
  public final InterceptRecyclerView recyclerView;

  private ItemInfoFlowHotTopicsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView iconMoreText, @NonNull View moreView,
      @NonNull InterceptRecyclerView recyclerView, @NonNull TextView tvMore,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.moreView = moreView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoFlowHotTopicsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_more_text;
      IconFontView iconMoreText = (IconFontView) rootView.findViewById(id);
      if (iconMoreText == null) {
        break missingId;
      }

      id = R.id.more_view;
      // No cast is applied here, so a view of any type under more_view is accepted.
      View moreView = rootView.findViewById(id);
      if (moreView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      InterceptRecyclerView recyclerView = (InterceptRecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = (TextView) rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      // tv_title is searched last, so a missing title is reported only when the other four were
      // found.
      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException when the root is of another type.
      return new ItemInfoFlowHotTopicsBinding((ConstraintLayout) rootView, iconMoreText, moreView,
          recyclerView, tvMore, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
