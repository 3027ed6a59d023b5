/*
 * Turns an inflated item view into typed references. bind looks up nine child views by resource ID
 * and throws a NullPointerException naming the first one that is absent. When all are present, it
 * builds the binding around the root, cast to ConstraintLayout. The constructor keeps the root and
 * six of the children as final fields.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

public final class DelegateXuanguKclItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vContainerMore;

  // ifvAction, llTagContainer and tvMore are required views but are not kept as fields
  private DelegateXuanguKclItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvAction, @NonNull LinearLayout llTagContainer,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvDesc, @NonNull TextView tvLabel1,
      @NonNull TextView tvLabel2, @NonNull TextView tvMore, @NonNull TextView tvName,
      @NonNull View vContainerMore) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvDesc = tvDesc;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvName = tvName;
    this.vContainerMore = vContainerMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Must be given the item's root view, because that view itself is cast to ConstraintLayout.
   * findViewById searches the view and its descendants, and a child of the wrong type throws
   * ClassCastException at its cast rather than the NullPointerException below.
   */
  @NonNull
  public static DelegateXuanguKclItemBinding bind(@NonNull View view) {
    // Records the ID currently being looked up, so that after a break the error path knows which
    // view was missing.
    int id;
    // Any break leaves this labelled block and falls through to the error path; finishing every
    // lookup returns from inside the block instead.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first, starting
      // with ifv_action, is reported.
      id = R.id.ifv_action;
      IconFontView ifvAction = (IconFontView) view.findViewById(id);
      if (ifvAction == null) {
        break missingId;
      }

      id = R.id.ll_tag_container;
      LinearLayout llTagContainer = (LinearLayout) view.findViewById(id);
      if (llTagContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = (TextView) view.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_label_1;
      TextView tvLabel1 = (TextView) view.findViewById(id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_label_2;
      TextView tvLabel2 = (TextView) view.findViewById(id);
      if (tvLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = (TextView) view.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) view.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_container_more;
      View vContainerMore = view.findViewById(id);
      if (vContainerMore == null) {
        break missingId;
      }

      return new DelegateXuanguKclItemBinding((ConstraintLayout) view, ifvAction, llTagContainer,
          recyclerView, tvDesc, tvLabel1, tvLabel2, tvMore, tvName, vContainerMore);
    }
    // Converts the numeric ID into its full resource name, so a missing tv_desc gives a message
    // ending in the form package:id/tv_desc.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
