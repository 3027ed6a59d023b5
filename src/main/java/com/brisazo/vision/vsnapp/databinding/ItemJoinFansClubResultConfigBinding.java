/*
 * Binds the result-config item layout: a ConstraintLayout root holding an image, a title, a
 * subtitle and a ShapeTextView action. inflate builds the view tree from the layout resource and
 * then delegates to bind. bind looks up the four children by ID in order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeTextView;
import com.brisazo.vision.vsnapp.R;

public final class ItemJoinFansClubResultConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivJoinConfig;

  @NonNull
  public final TextView tvJoinConfigSubtitle;

  @NonNull
  public final TextView tvJoinConfigTitle;

  /**
   * Bound to the ID tv_tv_join_config_action, not to an ID named action.
   */
  @NonNull
  public final ShapeTextView action;

  private ItemJoinFansClubResultConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivJoinConfig, @NonNull TextView tvJoinConfigSubtitle,
      @NonNull TextView tvJoinConfigTitle, @NonNull ShapeTextView action) {
    this.rootView = rootView;
    this.ivJoinConfig = ivJoinConfig;
    this.tvJoinConfigSubtitle = tvJoinConfigSubtitle;
    this.tvJoinConfigTitle = tvJoinConfigTitle;
    this.action = action;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJoinFansClubResultConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so a non-null parent only supplies layout parameters; the view
    // is added to the parent separately below and bound afterwards.
    View root = inflater.inflate(R.layout.item_join_fans_club_result_config, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException; when attachToParent is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJoinFansClubResultConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_join_config;
      ImageView ivJoinConfig = (ImageView) rootView.findViewById(id);
      if (ivJoinConfig == null) {
        break missingId;
      }

      id = R.id.tv_join_config_subtitle;
      TextView tvJoinConfigSubtitle = (TextView) rootView.findViewById(id);
      if (tvJoinConfigSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_join_config_title;
      TextView tvJoinConfigTitle = (TextView) rootView.findViewById(id);
      if (tvJoinConfigTitle == null) {
        break missingId;
      }

      id = R.id.tv_tv_join_config_action;
      ShapeTextView action = (ShapeTextView) rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a ConstraintLayout.
      return new ItemJoinFansClubResultConfigBinding((ConstraintLayout) rootView, ivJoinConfig,
          tvJoinConfigSubtitle, tvJoinConfigTitle, action);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
