/*
 * Gives typed access to a news answer layout rooted in a LinearLayout, exposing its RecyclerView
 * and the tvMore text. bind checks in_feedback, recycler_view and tv_more in that order and throws
 * a NullPointerException naming the first id that is absent.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

public final class VhRoboAdvisorNewsAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvMore;

  private VhRoboAdvisorNewsAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull VhRoboAdvisorIncludeFeedbackBinding inFeedback,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorNewsAnswerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.in_feedback;
      View inFeedback = rootView.findViewById(id);
      if (inFeedback == null) {
        break missingId;
      }
      // Binding the include runs its six checks first. An absent like or unlike child throws from
      // there, naming the inner id, before recycler_view is looked up.
      VhRoboAdvisorIncludeFeedbackBinding binding_inFeedback = VhRoboAdvisorIncludeFeedbackBinding.bind(inFeedback);

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new VhRoboAdvisorNewsAnswerBinding((LinearLayout) rootView, binding_inFeedback,
          recyclerView, tvMore);
    }
    // Reached only through a break, when id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
