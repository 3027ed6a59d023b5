/*
 * Binds a layout whose root is a ProgressContent, holding typed references to a container, a guide
 * line, a top image, a nested scroll view, a load-more list, a title bar and a footer. The static
 * bind method is the way in, since the constructor is private: it looks each child up by id on the
 * given root in a fixed order and passes the found views to the constructor. If any lookup returns
 * null it throws a NullPointerException naming that id, so a layout must carry all eight child ids
 * for bind to succeed.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeTextView;
import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedLoadMoreRecycleView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

public final class FragmentGoodsRatingRankBinding implements ViewBinding {
  @NonNull
  private final ProgressContent rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View guideLine;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final FCNestedScrollView scrollView;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root itself rather
   * than by looking up a child id.
   */
  @NonNull
  public final ProgressContent content;

  @NonNull
  public final FixedLoadMoreRecycleView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final View footer;

  private FragmentGoodsRatingRankBinding(@NonNull ProgressContent rootView,
      @NonNull FrameLayout container, @NonNull View guideLine, @NonNull ImageView topImage,
      @NonNull FCNestedScrollView scrollView, @NonNull ProgressContent content,
      @NonNull FixedLoadMoreRecycleView recyclerView, @NonNull TitleBar titleBar,
      @NonNull ShapeTextView button, @NonNull View footer) {
    this.rootView = rootView;
    this.container = container;
    this.guideLine = guideLine;
    this.topImage = topImage;
    this.scrollView = scrollView;
    this.content = content;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.footer = footer;
  }

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsRatingRankBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id holding the one that came back
      // null; with container absent, the error names R.id.container and no later lookup runs.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.guide_line;
      View guideLine = rootView.findViewById(R.id.guide_line);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_top_image;
      ImageView topImage = rootView.findViewById(R.id.iv_top_image);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      FCNestedScrollView scrollView = rootView.findViewById(R.id.scroll_view);
      if (scrollView == null) {
        break missingId;
      }

      // Casting the root needs no id; a root that is not a ProgressContent fails here with
      // ClassCastException, before the list, title bar, button and footer are checked.
      ProgressContent content = (ProgressContent) rootView;

      id = R.id.recyclerView;
      FixedLoadMoreRecycleView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_update_org_apply_for;
      ShapeTextView button = rootView.findViewById(R.id.tv_update_org_apply_for);
      if (button == null) {
        break missingId;
      }

      id = R.id.view_recyclerview_footer;
      View footer = rootView.findViewById(R.id.view_recyclerview_footer);
      if (footer == null) {
        break missingId;
      }

      return new FragmentGoodsRatingRankBinding((ProgressContent) rootView, container, guideLine,
          topImage, scrollView, content, recyclerView, titleBar, button, footer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
