/*
 * Wraps an inflated search-topic item so that callers can reach its views through typed fields
 * instead of repeated findViewById calls. The only way to build it is the static bind method,
 * which takes the item's root View. bind looks up each required child in a fixed order and passes
 * them to the private constructor. The first child it cannot find ends the lookup, and bind throws
 * a NullPointerException that names that child's resource. When it succeeds, every public field is
 * non-null and belongs to the view that was passed in.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.allen.library.shape.ShapeTextView;
import com.brisazo.vision.vsnapp.R;

/**
 * Immutable once built: each field is final and is assigned once, in the constructor.
 */
public final class ItemSearchTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ShapeConstraintLayout firstLayout;

  @NonNull
  public final ShapeConstraintLayout secondLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  /**
   * Private, so the only way to get an instance is bind, which has already checked every argument
   * for null.
   */
  private ItemSearchTopicBinding(@NonNull final ConstraintLayout root,
      @NonNull final ShapeConstraintLayout firstLayout,
      @NonNull final ShapeConstraintLayout secondLayout, @NonNull final TextView firstText,
      @NonNull final TextView secondText, @NonNull final TextView thirdText,
      @NonNull final TextView fourthText, @NonNull final TextView fifthText,
      @NonNull final TextView sixthText, @NonNull final ShapeTextView vLeftBg) {
    this.root = root;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Requires the root of this item's layout. It checks the children first_layout, second_layout,
   * then first_text to sixth_text, then v_left_bg, and throws as soon as one of them is missing.
   */
  @NonNull
  public static ItemSearchTopicBinding bind(@NonNull View view) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block, which skips the return statement and
    // lands on the error path below with id still set to the view that failed.
    missingId: {
      // id is set before each lookup, so after a break it names the view that failed. For example,
      // if first_text and first_layout exist but second_layout does not, id is R.id.second_layout
      // and the error message names second_layout.
      id = R.id.first_layout;
      ShapeConstraintLayout firstLayout = view.findViewById(R.id.first_layout);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.second_layout;
      ShapeConstraintLayout secondLayout = view.findViewById(R.id.second_layout);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = view.findViewById(R.id.first_text);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = view.findViewById(R.id.second_text);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = view.findViewById(R.id.third_text);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = view.findViewById(R.id.fourth_text);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      TextView fifthText = view.findViewById(R.id.fifth_text);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.sixth_text;
      TextView sixthText = view.findViewById(R.id.sixth_text);
      if (sixthText == null) {
        break missingId;
      }

      // v_left_bg is required in the same way as the others: if it is missing, bind fails even
      // when the six text views and both layouts are present.
      id = R.id.v_left_bg;
      ShapeTextView vLeftBg = view.findViewById(R.id.v_left_bg);
      if (vLeftBg == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout. A root of any other type throws
      // ClassCastException here, after every child has already been found.
      return new ItemSearchTopicBinding((ConstraintLayout) view, firstLayout, secondLayout,
          firstText, secondText, thirdText, fourthText, fifthText, sixthText, vLeftBg);
    }
    // Resources.getResourceName turns the numeric id into its full "package:type/entry" name. If
    // the id is not a known resource it throws Resources.NotFoundException instead of returning.
    String missingId = view.getResources().getResourceName(id);
    // The exception message is the fixed prefix followed by the resolved name, which makes the
    // failing view identifiable in a stack trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
