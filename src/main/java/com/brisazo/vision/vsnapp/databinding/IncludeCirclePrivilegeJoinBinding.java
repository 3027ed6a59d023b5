/*
 * Binds a privilege-join layout rooted in a LinearLayout. bind finds the join action and privilege
 * text views inside the given root, keeps them in public final fields, and fails fast when either
 * is absent.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class IncludeCirclePrivilegeJoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPrivilegeJoinAction;

  @NonNull
  public final TextView tvPrivilegeText;

  private IncludeCirclePrivilegeJoinBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPrivilegeJoinAction, @NonNull TextView tvPrivilegeText) {
    this.rootView = rootView;
    this.tvPrivilegeJoinAction = tvPrivilegeJoinAction;
    this.tvPrivilegeText = tvPrivilegeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks tv_privilege_join_action before tv_privilege_text, so when both are missing the
   * exception names only the action view.
   */
  @NonNull
  public static IncludeCirclePrivilegeJoinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_privilege_join_action;
      TextView tvPrivilegeJoinAction = rootView.findViewById(R.id.tv_privilege_join_action);
      if (tvPrivilegeJoinAction == null) {
        break missingId;
      }

      id = R.id.tv_privilege_text;
      TextView tvPrivilegeText = rootView.findViewById(R.id.tv_privilege_text);
      if (tvPrivilegeText == null) {
        break missingId;
      }

      return new IncludeCirclePrivilegeJoinBinding((LinearLayout) rootView, tvPrivilegeJoinAction,
          tvPrivilegeText);
    }
    // id holds whichever lookup failed, and its resource name becomes the end of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
