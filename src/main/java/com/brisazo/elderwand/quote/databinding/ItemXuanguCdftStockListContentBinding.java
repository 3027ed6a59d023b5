/*
 * Turns an inflated stock list row into typed handles for its seven text views. The row's root
 * must be a ConstraintLayout. Callers pass the row's root view to bind, which looks up six
 * guidelines and then the seven text views in a fixed order. When every lookup succeeds, bind
 * hands them to the private constructor, and getRoot returns that same root afterwards. The first
 * lookup that comes back null ends the search and becomes a NullPointerException naming that
 * view's resource.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguCdftStockListContentBinding implements ViewBinding {
  /**
   * Holds the view given to bind, already cast to ConstraintLayout; getRoot hands back this same
   * instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHangYe;

  @NonNull
  public final TextView tvSectionLow;

  @NonNull
  public final TextView tvSectionMax;

  @NonNull
  public final TextView tvTodayUpDown;

  @NonNull
  public final TextView tvUpDown;

  @NonNull
  public final TextView tvWeekRate;

  /**
   * Reached only through bind, so every argument here has already been checked for null. The
   * guidelines are taken so that bind can insist they exist, but only the root and the text views
   * are kept as fields.
   */
  private ItemXuanguCdftStockListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLine4, @NonNull Guideline guideLine5, @NonNull Guideline guideLine6,
      @NonNull TextView tvDate, @NonNull TextView tvHangYe, @NonNull TextView tvSectionLow,
      @NonNull TextView tvSectionMax, @NonNull TextView tvTodayUpDown, @NonNull TextView tvUpDown,
      @NonNull TextView tvWeekRate) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvHangYe = tvHangYe;
    this.tvSectionLow = tvSectionLow;
    this.tvSectionMax = tvSectionMax;
    this.tvTodayUpDown = tvTodayUpDown;
    this.tvUpDown = tvUpDown;
    this.tvWeekRate = tvWeekRate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXuanguCdftStockListContentBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break the code below the block
    // knows which view was absent.
    int id;
    // Any null lookup breaks out of this labelled block. Reaching the return inside it means all
    // thirteen views were found. The label and the later String share the name missingId without
    // clashing, since Java keeps labels in their own namespace.
    missingId: {
      id = R.id.guide_line1;
      Guideline guideLine1 = rootView.findViewById(id);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.guide_line2;
      Guideline guideLine2 = rootView.findViewById(id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.guide_line3;
      Guideline guideLine3 = rootView.findViewById(id);
      if (guideLine3 == null) {
        break missingId;
      }

      id = R.id.guide_line4;
      Guideline guideLine4 = rootView.findViewById(id);
      if (guideLine4 == null) {
        break missingId;
      }

      id = R.id.guide_line5;
      Guideline guideLine5 = rootView.findViewById(id);
      if (guideLine5 == null) {
        break missingId;
      }

      id = R.id.guide_line6;
      Guideline guideLine6 = rootView.findViewById(id);
      if (guideLine6 == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_hang_ye;
      TextView tvHangYe = rootView.findViewById(id);
      if (tvHangYe == null) {
        break missingId;
      }

      id = R.id.tv_section_low;
      TextView tvSectionLow = rootView.findViewById(id);
      if (tvSectionLow == null) {
        break missingId;
      }

      id = R.id.tv_section_max;
      TextView tvSectionMax = rootView.findViewById(id);
      if (tvSectionMax == null) {
        break missingId;
      }

      id = R.id.tv_today_up_down;
      TextView tvTodayUpDown = rootView.findViewById(id);
      if (tvTodayUpDown == null) {
        break missingId;
      }

      id = R.id.tv_up_down;
      TextView tvUpDown = rootView.findViewById(id);
      if (tvUpDown == null) {
        break missingId;
      }

      id = R.id.tv_week_rate;
      TextView tvWeekRate = rootView.findViewById(id);
      if (tvWeekRate == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed in is not a ConstraintLayout, even
      // if every child was found.
      return new ItemXuanguCdftStockListContentBinding((ConstraintLayout) rootView, guideLine1,
          guideLine2, guideLine3, guideLine4, guideLine5, guideLine6, tvDate, tvHangYe, tvSectionLow,
          tvSectionMax, tvTodayUpDown, tvUpDown, tvWeekRate);
    }
    // Example: if tv_hang_ye is absent, id still holds R.id.tv_hang_ye, so the message ends with
    // its full name in package:type/entry form. When several views are missing, the lookup order
    // above decides which one gets reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
