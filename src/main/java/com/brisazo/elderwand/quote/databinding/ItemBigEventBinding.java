/*
 * Binds a layout whose root is a ConstraintLayout. bind finds each required child by id in a set
 * order and throws a NullPointerException naming the first one that is missing. Otherwise it
 * passes all of them, with the cast root, to the private constructor. Callers then read the text,
 * spacer and plain views from public final fields and the root from getRoot.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

/**
 * Instances exist only through bind. Every view field is final and set once, so binding another
 * view tree means calling bind again.
 */
public final class ItemBigEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space spaceBottomPlaceholder;

  @NonNull
  public final Space spaceFirstPlaceholder;

  @NonNull
  public final Space spaceTopPlaceholder;

  @NonNull
  public final TextView tvEventContent;

  @NonNull
  public final TextView tvEventRuleTypeName;

  @NonNull
  public final TextView tvEventTime;

  @NonNull
  public final TextView tvStockLastUpDown;

  @NonNull
  public final TextView tvStockName;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewDot;

  @NonNull
  public final View viewDotBottomLine;

  @NonNull
  public final View viewDotTopLine;

  private ItemBigEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space spaceBottomPlaceholder, @NonNull Space spaceFirstPlaceholder,
      @NonNull Space spaceTopPlaceholder, @NonNull TextView tvEventContent,
      @NonNull TextView tvEventRuleTypeName, @NonNull TextView tvEventTime,
      @NonNull TextView tvStockLastUpDown, @NonNull TextView tvStockName, @NonNull View viewDot,
      @NonNull View viewDotBottomLine, @NonNull View viewDotTopLine) {
    this.rootView = rootView;
    this.spaceBottomPlaceholder = spaceBottomPlaceholder;
    this.spaceFirstPlaceholder = spaceFirstPlaceholder;
    this.spaceTopPlaceholder = spaceTopPlaceholder;
    this.tvEventContent = tvEventContent;
    this.tvEventRuleTypeName = tvEventRuleTypeName;
    this.tvEventTime = tvEventTime;
    this.tvStockLastUpDown = tvStockLastUpDown;
    this.tvStockName = tvStockName;
    this.viewDot = viewDot;
    this.viewDotBottomLine = viewDotBottomLine;
    this.viewDotTopLine = viewDotTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView contains all eleven ids below and is itself a ConstraintLayout. The
   * first condition is checked lookup by lookup, the second only by the cast at the return.
   */
  @NonNull
  public static ItemBigEventBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup leaves this labeled block, skipping the constructor call and jumping to the
    // error path with id set to the failed lookup.
    missingId: {
      // The Space lookups must also succeed; a missing placeholder fails bind just as a missing
      // text view does.
      id = R.id.space_bottom_placeholder;
      Space spaceBottomPlaceholder = rootView.findViewById(id);
      if (spaceBottomPlaceholder == null) {
        break missingId;
      }

      id = R.id.space_first_placeholder;
      Space spaceFirstPlaceholder = rootView.findViewById(id);
      if (spaceFirstPlaceholder == null) {
        break missingId;
      }

      id = R.id.space_top_placeholder;
      Space spaceTopPlaceholder = rootView.findViewById(id);
      if (spaceTopPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_event_content;
      TextView tvEventContent = rootView.findViewById(id);
      if (tvEventContent == null) {
        break missingId;
      }

      id = R.id.tv_event_rule_type_name;
      TextView tvEventRuleTypeName = rootView.findViewById(id);
      if (tvEventRuleTypeName == null) {
        break missingId;
      }

      id = R.id.tv_event_time;
      TextView tvEventTime = rootView.findViewById(id);
      if (tvEventTime == null) {
        break missingId;
      }

      id = R.id.tv_stock_last_up_down;
      TextView tvStockLastUpDown = rootView.findViewById(id);
      if (tvStockLastUpDown == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.view_dot;
      View viewDot = rootView.findViewById(id);
      if (viewDot == null) {
        break missingId;
      }

      id = R.id.view_dot_bottom_line;
      View viewDotBottomLine = rootView.findViewById(id);
      if (viewDotBottomLine == null) {
        break missingId;
      }

      id = R.id.view_dot_top_line;
      View viewDotTopLine = rootView.findViewById(id);
      if (viewDotTopLine == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, ClassCastException is thrown here rather than the
      // missing-view error below.
      return new ItemBigEventBinding((ConstraintLayout) rootView, spaceBottomPlaceholder,
          spaceFirstPlaceholder, spaceTopPlaceholder, tvEventContent, tvEventRuleTypeName,
          tvEventTime, tvStockLastUpDown, tvStockName, viewDot, viewDotBottomLine, viewDotTopLine);
    }
    // Example: with view_dot absent, the eight lookups before it pass, id equals R.id.view_dot,
    // and the message reports that resource's name. The two line views after it are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
