package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguCdftStockListContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView hangYe;

  @NonNull
  public final TextView sectionLow;

  @NonNull
  public final TextView sectionMax;

  @NonNull
  public final TextView todayUpDown;

  @NonNull
  public final TextView upDown;

  @NonNull
  public final TextView weekRate;

  private ItemXuanguCdftStockListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLine4, @NonNull Guideline guideLine5, @NonNull Guideline guideLine6,
      @NonNull TextView date, @NonNull TextView hangYe, @NonNull TextView sectionLow,
      @NonNull TextView sectionMax, @NonNull TextView todayUpDown, @NonNull TextView upDown,
      @NonNull TextView weekRate) {
    this.rootView = rootView;
    this.date = date;
    this.hangYe = hangYe;
    this.sectionLow = sectionLow;
    this.sectionMax = sectionMax;
    this.todayUpDown = todayUpDown;
    this.upDown = upDown;
    this.weekRate = weekRate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXuanguCdftStockListContentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before checking it, so breaking out of this block leaves
    // id naming the first view that was not found.
    missingId: {
      // The six guidelines are required and checked even though the constructor drops them and no
      // field keeps them; removing one from the layout still makes bind fail.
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
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tv_hang_ye;
      TextView hangYe = rootView.findViewById(id);
      if (hangYe == null) {
        break missingId;
      }

      id = R.id.tv_section_low;
      TextView sectionLow = rootView.findViewById(id);
      if (sectionLow == null) {
        break missingId;
      }

      id = R.id.tv_section_max;
      TextView sectionMax = rootView.findViewById(id);
      if (sectionMax == null) {
        break missingId;
      }

      id = R.id.tv_today_up_down;
      TextView todayUpDown = rootView.findViewById(id);
      if (todayUpDown == null) {
        break missingId;
      }

      id = R.id.tv_up_down;
      TextView upDown = rootView.findViewById(id);
      if (upDown == null) {
        break missingId;
      }

      id = R.id.tv_week_rate;
      TextView weekRate = rootView.findViewById(id);
      if (weekRate == null) {
        break missingId;
      }

      // Every ID was found, so the root can be cast to ConstraintLayout; a root of any other type
      // throws ClassCastException here instead of the missing-view error below.
      return new ItemXuanguCdftStockListContentBinding((ConstraintLayout) rootView, guideLine1,
          guideLine2, guideLine3, guideLine4, guideLine5, guideLine6, date, hangYe, sectionLow,
          sectionMax, todayUpDown, upDown, weekRate);
    }
    // This is reached only through a break, so id holds the ID of the missing view; its resource
    // name makes the error readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
