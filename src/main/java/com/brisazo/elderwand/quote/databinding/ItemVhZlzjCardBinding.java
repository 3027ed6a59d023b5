/*
 * Binds a ConstraintLayout card holding five TextViews: tvJlr, tvName, tvTag1, tvTag2 and
 * tvUpDownPercent. The static bind method looks each one up by ID in the order the fields are
 * declared, and the first lookup that returns null ends the search. That case becomes a
 * NullPointerException naming the missing resource; when all five are found, they are handed to
 * the private constructor along with the cast root.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemVhZlzjCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvJlr;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  @NonNull
  public final TextView tvUpDownPercent;

  /**
   * Only bind calls this constructor, and it does so after all five lookups have succeeded, so
   * none of the public fields can be null.
   */
  private ItemVhZlzjCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvJlr,
      @NonNull TextView tvName, @NonNull TextView tvTag1, @NonNull TextView tvTag2,
      @NonNull TextView tvUpDownPercent) {
    this.rootView = rootView;
    this.tvJlr = tvJlr;
    this.tvName = tvName;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.tvUpDownPercent = tvUpDownPercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout carrying all five IDs; a missing child
   * throws NullPointerException, and a different root type throws ClassCastException at the
   * constructor call.
   */
  @NonNull
  public static ItemVhZlzjCardBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id on the failing lookup, so the error names the earliest absent view; for
    // instance, lacking both tv_tag1 and tv_tag2 reports only tv_tag1.
    missingId: {
      id = R.id.tv_jlr;
      TextView tvJlr = rootView.findViewById(id);
      if (tvJlr == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tag1;
      TextView tvTag1 = rootView.findViewById(id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tv_tag2;
      TextView tvTag2 = rootView.findViewById(id);
      if (tvTag2 == null) {
        break missingId;
      }

      id = R.id.tv_up_down_percent;
      TextView tvUpDownPercent = rootView.findViewById(id);
      if (tvUpDownPercent == null) {
        break missingId;
      }

      return new ItemVhZlzjCardBinding((ConstraintLayout) rootView, tvJlr, tvName, tvTag1, tvTag2,
          tvUpDownPercent);
    }
    // getResourceName turns the numeric id back into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
