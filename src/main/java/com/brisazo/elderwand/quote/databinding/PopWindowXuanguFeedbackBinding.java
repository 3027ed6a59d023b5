/*
 * Inflates or binds a layout whose root is a FrameLayout holding a close icon, an action TextView
 * and an auto-fitting content text view. Both inflate overloads end in bind, which resolves the
 * three ids and constructs the binding, throwing a NullPointerException that names the first
 * absent id.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

import me.grantland.widget.AutofitTextView;

public final class PopWindowXuanguFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconFontView ifvClose;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final AutofitTextView tvContent;

  private PopWindowXuanguFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull IconFontView ifvClose, @NonNull TextView tvAction,
      @NonNull AutofitTextView tvContent) {
    this.rootView = rootView;
    this.ifvClose = ifvClose;
    this.tvAction = tvAction;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowXuanguFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowXuanguFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used by LayoutInflater only to create layout parameters;
    // attaching is done by the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pop_window_xuangu_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if an id is missing, the root is already attached to parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static PopWindowXuanguFeedbackBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.ifv_close;
      IconFontView ifvClose = rootView.findViewById(id);
      if (ifvClose == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AutofitTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout.
      return new PopWindowXuanguFeedbackBinding((FrameLayout) rootView, ifvClose, tvAction,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
