/*
 * Binds a LinearLayout layout that holds a RecyclerView and a TextView. inflate builds
 * dialog_common_more_option and passes the new root to bind, or a caller can pass an existing root
 * to bind directly. bind finds both children by id and throws NullPointerException naming the
 * first one that is absent.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class DialogCommonMoreOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView optionList;

  @NonNull
  public final TextView title;

  private DialogCommonMoreOptionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView optionList, @NonNull TextView title) {
    this.rootView = rootView;
    this.optionList = optionList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonMoreOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonMoreOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root gets layout params from parent;
    // attaching is done next by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_common_more_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonMoreOptionBinding bind(@NonNull View rootView) {
    int id;
    // Checks run option_rv first, then tv_title, so if both are absent the message names
    // option_rv, e.g. "Missing required view with ID: <package>:id/option_rv".
    missingId: {
      RecyclerView optionList = (RecyclerView) rootView.findViewById(R.id.option_rv);
      if (optionList == null) {
        id = R.id.option_rv;
        break missingId;
      }

      TextView title = (TextView) rootView.findViewById(R.id.tv_title);
      if (title == null) {
        id = R.id.tv_title;
        break missingId;
      }

      return new DialogCommonMoreOptionBinding((LinearLayout) rootView, optionList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
