/*
 * Gives typed access to the avatar image and text view under a LinearLayout root. bind looks up an
 * included feedback view, then the avatar, then the text by id, and either builds the binding or
 * throws a NullPointerException naming the first id not found. getRoot returns the same root
 * passed to bind.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the layout.
 */
public final class VhRoboAdvisorTextAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView text;

  /**
   * Private: only bind creates instances, after all lookups succeed.
   */
  private VhRoboAdvisorTextAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull VhRoboAdvisorIncludeFeedbackBinding inFeedback, @NonNull CircleImageView avatar,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorTextAnswerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      View inFeedback;
      id = R.id.in_feedback;
      inFeedback = rootView.findViewById(id);
      if (inFeedback == null) {
        break missingId;
      }
      // The included view is bound through its own binding class before the avatar is looked up,
      // so that bind runs even if a later view is missing.
      VhRoboAdvisorIncludeFeedbackBinding binding_inFeedback = VhRoboAdvisorIncludeFeedbackBinding.bind(inFeedback);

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

      // The cast throws ClassCastException if the root is not a LinearLayout, but only after all
      // three lookups have succeeded.
      return new VhRoboAdvisorTextAnswerBinding((LinearLayout) rootView, binding_inFeedback, avatar,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
