/*
 * Wraps the like/unlike feedback block, whose root is a ConstraintLayout; the answer bindings in
 * this package call bind on their in_feedback view. bind checks six child ids in order and throws
 * a NullPointerException naming the first one that is absent. On success it returns a binding that
 * exposes the root through getRoot.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

public final class VhRoboAdvisorIncludeFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private VhRoboAdvisorIncludeFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslContainer, @NonNull ImageView ifvLike,
      @NonNull ImageView ifvUnlike, @NonNull TextView tvLike, @NonNull TextView tvUnlike,
      @NonNull LinearLayout vLike, @NonNull LinearLayout vUnLike) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorIncludeFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, so it is obtained by a cast instead of a lookup. A root
      // that is not a ConstraintLayout fails here with a ClassCastException, before any id is
      // checked.
      ConstraintLayout cslContainer = (ConstraintLayout) rootView;

      id = R.id.ifv_like;
      ImageView ifvLike = rootView.findViewById(id);
      if (ifvLike == null) {
        break missingId;
      }

      id = R.id.ifv_unlike;
      ImageView ifvUnlike = rootView.findViewById(id);
      if (ifvUnlike == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = rootView.findViewById(id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tv_unlike;
      TextView tvUnlike = rootView.findViewById(id);
      if (tvUnlike == null) {
        break missingId;
      }

      id = R.id.v_like;
      LinearLayout vLike = rootView.findViewById(id);
      if (vLike == null) {
        break missingId;
      }

      id = R.id.v_un_like;
      LinearLayout vUnLike = rootView.findViewById(id);
      if (vUnLike == null) {
        break missingId;
      }

      // The second cast repeats the one above on the same view, so it cannot fail once this line
      // is reached.
      return new VhRoboAdvisorIncludeFeedbackBinding((ConstraintLayout) rootView, cslContainer,
          ifvLike, ifvUnlike, tvLike, tvUnlike, vLike, vUnLike);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
