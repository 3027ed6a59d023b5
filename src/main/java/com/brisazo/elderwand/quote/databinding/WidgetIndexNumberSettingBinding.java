/*
 * Binds a layout with a checkbox, a text field, two image views and a title text under a
 * ConstraintLayout root to typed, final public fields, so callers reach the views directly.
 * inflate builds the view tree from the layout resource, optionally adds it to the parent, then
 * passes the root to bind. bind looks up each child by ID in a fixed order and builds an instance
 * only if every lookup succeeds; otherwise it throws and names the first ID that was not found.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

/**
 * The constructor is private, so instances come only from bind, either directly or through
 * inflate.
 */
public final class WidgetIndexNumberSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbDisabled;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivMinus;

  @NonNull
  public final TextView tvTitle;

  private WidgetIndexNumberSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbDisabled, @NonNull EditText etInput, @NonNull ImageView ivAdd,
      @NonNull ImageView ivMinus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbDisabled = cbDisabled;
    this.etInput = etInput;
    this.ivAdd = ivAdd;
    this.ivMinus = ivMinus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetIndexNumberSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters without adding the view
    // yet; the add happens below only when asked.
    View root = inflater.inflate(R.layout.widget_index_number_setting, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetIndexNumberSettingBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor call and
    // landing on the shared error path with id still set to the ID that failed.
    missingId: {
      // id is reassigned before every lookup, so if cb_disabled is found but et_input is not, the
      // exception names et_input.
      id = R.id.cb_disabled;
      CheckBox cbDisabled = rootView.findViewById(id);
      if (cbDisabled == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_minus;
      ImageView ivMinus = rootView.findViewById(id);
      if (ivMinus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another view type fails here with a
      // ClassCastException.
      return new WidgetIndexNumberSettingBinding((ConstraintLayout) rootView, cbDisabled, etInput,
          ivAdd, ivMinus, tvTitle);
    }
    // getResourceName turns the numeric ID into its resource name for a readable exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
