/*
 * Binds the views of one block layout. bind checks six child ids under a ConstraintLayout root in
 * a fixed order and, if all exist, builds a binding that keeps the recycler view, two text views
 * and the detail action view. The first absent id ends the lookups and is reported by resource
 * name in a NullPointerException, so a returned binding has no null fields.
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

/**
 * 智选页面 龙虎榜热门版块
 */
public final class VhXuanguLhbHotPlateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView hotPlateRecyclerView;

  @NonNull
  public final TextView tvHotPlateTime;

  @NonNull
  public final TextView tvHotPlateTitle;

  @NonNull
  public final View vHotPlateDetailAction;

  /**
   * The icon view and tv_hot_plate_detail are passed in but are not stored; only four children
   * become public fields.
   */
  private VhXuanguLhbHotPlateBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView hotPlateRecyclerView, @NonNull IconFontView ifvHotPlateAction,
      @NonNull TextView tvHotPlateDetail, @NonNull TextView tvHotPlateTime,
      @NonNull TextView tvHotPlateTitle, @NonNull View vHotPlateDetailAction) {
    this.rootView = rootView;
    this.hotPlateRecyclerView = hotPlateRecyclerView;
    this.tvHotPlateTime = tvHotPlateTime;
    this.tvHotPlateTitle = tvHotPlateTitle;
    this.vHotPlateDetailAction = vHotPlateDetailAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout that contains all six ids; otherwise the cast at the end
   * throws ClassCastException.
   */
  @NonNull
  public static VhXuanguLhbHotPlateBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out here with id left at the failing view, so the throw after the
    // block reports that view.
    missingId: {
      id = R.id.hot_plate_recycler_view;
      RecyclerView hotPlateRecyclerView = rootView.findViewById(id);
      if (hotPlateRecyclerView == null) {
        break missingId;
      }

      id = R.id.ifv_hot_plate_action;
      IconFontView ifvHotPlateAction = rootView.findViewById(id);
      if (ifvHotPlateAction == null) {
        break missingId;
      }

      id = R.id.tv_hot_plate_detail;
      TextView tvHotPlateDetail = rootView.findViewById(id);
      if (tvHotPlateDetail == null) {
        break missingId;
      }

      id = R.id.tv_hot_plate_time;
      TextView tvHotPlateTime = rootView.findViewById(id);
      if (tvHotPlateTime == null) {
        break missingId;
      }

      id = R.id.tv_hot_plate_title;
      TextView tvHotPlateTitle = rootView.findViewById(id);
      if (tvHotPlateTitle == null) {
        break missingId;
      }

      // Checked last, so if only this view is absent, every earlier lookup still runs first.
      id = R.id.v_hot_plate_detail_action;
      View vHotPlateDetailAction = rootView.findViewById(id);
      if (vHotPlateDetailAction == null) {
        break missingId;
      }

      return new VhXuanguLhbHotPlateBinding((ConstraintLayout) rootView, hotPlateRecyclerView,
          ifvHotPlateAction, tvHotPlateDetail, tvHotPlateTime, tvHotPlateTitle,
          vHotPlateDetailAction);
    }
    // Reached only on a break. For example, a layout that lacks tv_hot_plate_time but has the
    // three views checked before it reports that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
