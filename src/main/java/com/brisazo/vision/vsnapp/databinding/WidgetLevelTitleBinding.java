/*
 * Binds a layout whose root is held as a plain View with three ViewStubs, the TextView levelTitle
 * and the View topMargin beneath it. bind looks up all five children by id in the order
 * left_icon_container, level_title, more_container, top_margin, tv_title_desc and throws a
 * NullPointerException on the first absent one. Each found view is kept in a public final field,
 * so callers inflate the stubs or set the title through them.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class WidgetLevelTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewStub leftIconContainer;

  @NonNull
  public final TextView levelTitle;

  @NonNull
  public final ViewStub moreContainer;

  @NonNull
  public final View topMargin;

  @NonNull
  public final ViewStub titleDescStub;

  private WidgetLevelTitleBinding(@NonNull View rootView,
      @NonNull ViewStub leftIconContainer, @NonNull TextView levelTitle,
      @NonNull ViewStub moreContainer, @NonNull View topMargin, @NonNull ViewStub titleDescStub) {
    this.rootView = rootView;
    this.leftIconContainer = leftIconContainer;
    this.levelTitle = levelTitle;
    this.moreContainer = moreContainer;
    this.topMargin = topMargin;
    this.titleDescStub = titleDescStub;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLevelTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // A ViewStub removes itself from its parent when inflated, so a stub inflated before bind
      // runs can make its lookup fail.
      id = R.id.left_icon_container;
      ViewStub leftIconContainer = rootView.findViewById(id);
      if (leftIconContainer == null) {
        break missingId;
      }

      id = R.id.level_title;
      TextView levelTitle = rootView.findViewById(id);
      if (levelTitle == null) {
        break missingId;
      }

      id = R.id.more_container;
      ViewStub moreContainer = rootView.findViewById(id);
      if (moreContainer == null) {
        break missingId;
      }

      id = R.id.top_margin;
      View topMargin = rootView.findViewById(id);
      if (topMargin == null) {
        break missingId;
      }

      // This id feeds the field titleDescStub, whose name differs from the id's own name.
      id = R.id.tv_title_desc;
      ViewStub titleDescStub = rootView.findViewById(id);
      if (titleDescStub == null) {
        break missingId;
      }

      // No cast is made because the root is stored as a plain View, so bind accepts any root view
      // class.
      return new WidgetLevelTitleBinding(rootView, leftIconContainer, levelTitle, moreContainer,
          topMargin, titleDescStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
