/*
 * Holds typed references to an avatar image and a text view inside a RelativeLayout root. bind
 * finds them by id, avatar first, and returns a binding only when both exist, otherwise throwing a
 * NullPointerException that names the missing id. getRoot returns the root given to bind.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the layout.
 */
public final class VhRoboAdvisorTextLeftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView text;

  private VhRoboAdvisorTextLeftBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView avatar, @NonNull TextView text) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorTextLeftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast happens only after both lookups succeed, so a root of another type that has both
      // views fails with ClassCastException rather than the missing-view error.
      return new VhRoboAdvisorTextLeftBinding((RelativeLayout) rootView, avatar, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
