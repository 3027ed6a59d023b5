/*
 * Binds a second item layout the same way as its sibling. bind requires nine child views,
 * including tv_profit_value but not ll_tag_container, and stops at the first absent ID with a
 * NullPointerException that names it. When all are found, it wraps them around the root cast to
 * ConstraintLayout. The root and seven children are kept as final fields.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

public final class DelegateXuanguKclItemV2Binding implements ViewBinding {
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
  public final TextView tvProfitValue;

  @NonNull
  public final View vContainerMore;

  // ifvAction and tvMore are required views but are not kept as fields
  private DelegateXuanguKclItemV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvAction, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvDesc, @NonNull TextView tvLabel1, @NonNull TextView tvLabel2,
      @NonNull TextView tvMore, @NonNull TextView tvName, @NonNull TextView tvProfitValue,
      @NonNull View vContainerMore) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvDesc = tvDesc;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvName = tvName;
    this.tvProfitValue = tvProfitValue;
    this.vContainerMore = vContainerMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the item's root view: the final step casts that view to ConstraintLayout, and each
   * lookup searches it and its descendants.
   */
  @NonNull
  public static DelegateXuanguKclItemV2Binding bind(@NonNull View view) {
    // Set before each lookup, so it always identifies the view whose absence triggered the break.
    int id;
    // A break from anywhere in this block skips the return and reaches the exception code below
    // it.
    missingId: {
      id = R.id.ifv_action;
      IconFontView ifvAction = (IconFontView) view.findViewById(id);
      if (ifvAction == null) {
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

      // The profit value TextView is required, so a layout without tv_profit_value cannot be bound
      // by this class.
      id = R.id.tv_profit_value;
      TextView tvProfitValue = (TextView) view.findViewById(id);
      if (tvProfitValue == null) {
        break missingId;
      }

      id = R.id.v_container_more;
      // Fetched as a plain View with no cast, so any widget type carrying this ID is accepted.
      View vContainerMore = view.findViewById(id);
      if (vContainerMore == null) {
        break missingId;
      }

      return new DelegateXuanguKclItemV2Binding((ConstraintLayout) view, ifvAction, recyclerView,
          tvDesc, tvLabel1, tvLabel2, tvMore, tvName, tvProfitValue, vContainerMore);
    }
    // For example, if tv_more is the first one absent, the message ends with the resource name in
    // the form package:id/tv_more.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
