/*
 * Binds the hot-topic item layout: bind looks up ten views under a given root by resource ID in a
 * fixed order and passes them, with the root, to the private constructor, which stores them in
 * final fields that callers read directly. The root must be a ShapeConstraintLayout because bind
 * casts it, and getRoot returns that same view. The first ID that cannot be found ends the lookup
 * and is reported by name in a NullPointerException, so a binding with a missing view is never
 * created.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.brisazo.vision.vsnapp.R;

public final class ItemInfoFlowHotTopicBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout layout;

  @NonNull
  public final ShapeConstraintLayout layout1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvText2;

  @NonNull
  public final TextView tvText3;

  @NonNull
  public final TextView tvText4;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every argument was found non-null, which is what the
   * NonNull field annotations rely on.
   */
  private ItemInfoFlowHotTopicBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeConstraintLayout layout, @NonNull ShapeConstraintLayout layout1,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView tvSort,
      @NonNull TextView tvText1, @NonNull TextView tvText2, @NonNull TextView tvText3,
      @NonNull TextView tvText4, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.layout1 = layout1;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.tvSort = tvSort;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
    this.tvText3 = tvText3;
    this.tvText4 = tvText4;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoFlowHotTopicBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when the labeled block is left early it still holds the ID
    // of the view that was missing.
    int id;
    // The labeled block acts as a single failure exit, since every null check breaks to the code
    // after it. For example, if layout is found but layout1 is not, id equals R.id.layout1 at the
    // break and the later views are never searched.
    missingId: {
      id = R.id.layout;
      ShapeConstraintLayout layout = (ShapeConstraintLayout) rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout1;
      ShapeConstraintLayout layout1 = (ShapeConstraintLayout) rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.text_view1;
      TextView textView1 = (TextView) rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view2;
      TextView textView2 = (TextView) rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = (TextView) rootView.findViewById(id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tv_text1;
      TextView tvText1 = (TextView) rootView.findViewById(id);
      if (tvText1 == null) {
        break missingId;
      }

      id = R.id.tv_text2;
      TextView tvText2 = (TextView) rootView.findViewById(id);
      if (tvText2 == null) {
        break missingId;
      }

      id = R.id.tv_text3;
      TextView tvText3 = (TextView) rootView.findViewById(id);
      if (tvText3 == null) {
        break missingId;
      }

      id = R.id.tv_text4;
      TextView tvText4 = (TextView) rootView.findViewById(id);
      if (tvText4 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if rootView
      // is not a ShapeConstraintLayout.
      return new ItemInfoFlowHotTopicBinding((ShapeConstraintLayout) rootView, layout, layout1,
          textView1, textView2, tvSort, tvText1, tvText2, tvText3, tvText4, tvTitle);
    }
    // The numeric ID is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
