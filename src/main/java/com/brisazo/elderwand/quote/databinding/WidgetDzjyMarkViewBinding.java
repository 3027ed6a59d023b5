/*
 * Inflates or binds a ConstraintLayout mark view and exposes its time text and two label value
 * texts. inflate builds the view tree from the layout resource and passes it to bind. bind casts
 * the root and checks five children in order, throwing with the resource name of the first one not
 * found.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class WidgetDzjyMarkViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLabel1Value;

  @NonNull
  public final TextView tvLabel2Value;

  @NonNull
  public final TextView tvTime;

  private WidgetDzjyMarkViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView tvLabel1, @NonNull TextView tvLabel1Value,
      @NonNull TextView tvLabel2, @NonNull TextView tvLabel2Value, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvLabel1Value = tvLabel1Value;
    this.tvLabel2Value = tvLabel2Value;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDzjyMarkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, which bind needs for its ConstraintLayout cast; attaching is then done by hand. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.widget_dzjy_mark_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDzjyMarkViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // even if every child exists.
      ConstraintLayout view = (ConstraintLayout) rootView;

      // tv_label1 and tv_label2 are checked like the value views, so both must be in the layout
      // for bind to return.
      id = R.id.tv_label1;
      TextView tvLabel1 = rootView.findViewById(id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_label1_value;
      TextView tvLabel1Value = rootView.findViewById(id);
      if (tvLabel1Value == null) {
        break missingId;
      }

      id = R.id.tv_label2;
      TextView tvLabel2 = rootView.findViewById(id);
      if (tvLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_label2_value;
      TextView tvLabel2Value = rootView.findViewById(id);
      if (tvLabel2Value == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      return new WidgetDzjyMarkViewBinding((ConstraintLayout) rootView, view, tvLabel1,
          tvLabel1Value, tvLabel2, tvLabel2Value, tvTime);
    }
    // id still holds the first id that failed, and its resource name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
