/*
 * A view binding for the news list screen. It inflates the layout and finds the nested scroll
 * view, progress content, load-more recycler view, title bar and divider line by id, keeping them
 * beside the ConstraintLayout root. The lookups run in that fixed order inside a labelled block,
 * and the first null result leaves the block and throws with that id's resource name.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.roboadvisor.R;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

import fc.recycleview.LoadMoreRecycleView;

public final class ActivityRoboAdvisorNewsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FCNestedScrollView nestedScrollView;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final LoadMoreRecycleView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final View vLine;

  private ActivityRoboAdvisorNewsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FCNestedScrollView nestedScrollView, @NonNull ProgressContent progressContent,
      @NonNull LoadMoreRecycleView recyclerView, @NonNull TitleBar titleBar, @NonNull View vLine) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.progressContent = progressContent;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoboAdvisorNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    // This is a shortcut with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoboAdvisorNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added by hand below, so bind gets
    // the inflated layout itself rather than the parent. Passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_robo_advisor_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoboAdvisorNewsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This id has a capital V (nested_scroll_View) and must match the layout's id exactly.
      id = R.id.nested_scroll_View;
      FCNestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      LoadMoreRecycleView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.v_line;
      // The divider is typed as a plain View, so a view of any class with this id is accepted.
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws.
      return new ActivityRoboAdvisorNewsListBinding((ConstraintLayout) rootView, nestedScrollView,
          progressContent, recyclerView, titleBar, vLine);
    }
    // This is reached only through a break. For example, if the layout lacks recycler_view, the
    // first two lookups succeed, id is left at R.id.recycler_view, and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
