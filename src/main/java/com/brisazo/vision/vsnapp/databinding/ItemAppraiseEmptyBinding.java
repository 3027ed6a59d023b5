/*
 * Inflates R.layout.item_appraise_empty, whose root is an FCNestedScrollView, and checks that the
 * root contains iv_empty and tv_empty_hint. Neither child is kept, so the binding exposes only the
 * root.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.vision.vsnapp.R;

public final class ItemAppraiseEmptyBinding implements ViewBinding {
  @NonNull
  private final FCNestedScrollView rootView;

  /**
   * Both child views are verified by bind but not stored.
   */
  private ItemAppraiseEmptyBinding(@NonNull FCNestedScrollView rootView, @NonNull ImageView ivEmpty,
      @NonNull TextView tvEmptyHint) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FCNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppraiseEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the returned view is the layout root; parent only lends
    // its layout params.
    View root = inflater.inflate(R.layout.item_appraise_empty, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppraiseEmptyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_hint;
      TextView tvEmptyHint = rootView.findViewById(id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is an FCNestedScrollView.
      return new ItemAppraiseEmptyBinding((FCNestedScrollView) rootView, ivEmpty, tvEmptyHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
