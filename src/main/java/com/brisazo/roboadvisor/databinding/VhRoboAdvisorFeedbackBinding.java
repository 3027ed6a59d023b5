/*
 * Gives typed access to the views of a feedback layout whose root is a ConstraintLayout, using the
 * static bind method on an already inflated view. bind looks up five child ids in a fixed order.
 * It throws a NullPointerException naming the first id that is absent. If all are found, it casts
 * the root and returns a binding whose public fields expose the input field, the list, the commit
 * text and the divider.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

public final class VhRoboAdvisorFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final View vDivider;

  private VhRoboAdvisorFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etInput, @NonNull RecyclerView recyclerView, @NonNull TextView tvCommit,
      @NonNull TextView tvTitle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.recyclerView = recyclerView;
    this.tvCommit = tvCommit;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorFeedbackBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id whose
    // lookup just failed, which the lines after the block need for the message.
    int id;
    missingId: {
      id = R.id.et_input;
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = rootView.findViewById(id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast then requires the passed root to be
      // a ConstraintLayout, otherwise a ClassCastException is thrown.
      return new VhRoboAdvisorFeedbackBinding((ConstraintLayout) rootView, etInput, recyclerView,
          tvCommit, tvTitle, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
