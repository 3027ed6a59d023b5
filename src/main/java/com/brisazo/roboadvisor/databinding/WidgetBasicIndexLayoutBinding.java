/*
 * Exposes typed references to parts of a ConstraintLayout: a Group, a RecyclerView, four text
 * views and a divider view. bind looks up eight ids under the root in a fixed order, including a
 * Guideline, and stops at the first that is absent, throwing a NullPointerException with that id's
 * resource name. Only when all eight are present does it cast the root and build the binding,
 * whose getRoot returns that same view.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

/**
 * A view binding class for the layout.
 */
public final class WidgetBasicIndexLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group found as group_index_raw; changing its visibility affects every view
   * it references in the layout.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView indexRank;

  @NonNull
  public final TextView indexRankTime;

  @NonNull
  public final TextView indexTitle;

  @NonNull
  public final TextView indexValue;

  /**
   * Typed only as View, so callers get View methods such as visibility or background, and need a
   * cast for anything more specific.
   */
  @NonNull
  public final View divider2;

  private WidgetBasicIndexLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
      @NonNull Guideline guide, @NonNull RecyclerView recyclerView, @NonNull TextView indexRank,
      @NonNull TextView indexRankTime, @NonNull TextView indexTitle, @NonNull TextView indexValue,
      @NonNull View divider2) {
    this.rootView = rootView;
    this.group = group;
    this.recyclerView = recyclerView;
    this.indexRank = indexRank;
    this.indexRankTime = indexRankTime;
    this.indexTitle = indexTitle;
    this.indexValue = indexValue;
    this.divider2 = divider2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBasicIndexLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.group_index_raw;
      Group group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      // The Guideline must exist for bind to succeed, and a missing one is reported with the guide
      // id.
      id = R.id.guide;
      Guideline guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_index_rank;
      TextView indexRank = rootView.findViewById(id);
      if (indexRank == null) {
        break missingId;
      }

      id = R.id.tv_index_rank_time;
      TextView indexRankTime = rootView.findViewById(id);
      if (indexRankTime == null) {
        break missingId;
      }

      id = R.id.tv_index_title;
      TextView indexTitle = rootView.findViewById(id);
      if (indexTitle == null) {
        break missingId;
      }

      id = R.id.tv_index_value;
      TextView indexValue = rootView.findViewById(id);
      if (indexValue == null) {
        break missingId;
      }

      id = R.id.v_divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      return new WidgetBasicIndexLayoutBinding((ConstraintLayout) rootView, group, guide,
          recyclerView, indexRank, indexRankTime, indexTitle, indexValue, divider2);
    }
    // id still holds whichever lookup broke out. For example, if tv_index_title and v_divider_2
    // are both absent, the message names tv_index_title, because the earlier check breaks first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
