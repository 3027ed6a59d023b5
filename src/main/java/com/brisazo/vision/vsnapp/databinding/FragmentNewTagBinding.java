/*
 * Binds a layout whose root is a ProgressContent by finding each required child view by ID and
 * exposing a subset of them as public fields. The constructor is private, so bind is the only way
 * to get an instance. bind checks nine views in a fixed order and stops at the first one it cannot
 * find, so any binding it returns has every field non-null. contentView and the root are the same
 * object, cast to ProgressContent.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentNewTagBinding implements ViewBinding {

  @NonNull
  private final ProgressContent rootView;

  @NonNull
  public final ShapeConstraintLayout shapeContainer;

  @NonNull
  public final Group tagGroup;

  @NonNull
  public final ProgressContent contentView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectCountText;

  @NonNull
  public final TextView tagTitleView;

  private FragmentNewTagBinding(@NonNull ProgressContent rootView,
      @NonNull ShapeConstraintLayout shapeContainer, @NonNull ShapeConstraintLayout cl,
      @NonNull Group tagGroup, @NonNull IconFontView ifvMore, @NonNull ProgressContent contentView,
      @NonNull RecyclerView recyclerView, @NonNull TextView bottomTipText,
      @NonNull TextView selectCountText, @NonNull TextView tagTitleView,
      @NonNull TextView tvTagTitle) {
    this.rootView = rootView;
    this.shapeContainer = shapeContainer;
    this.tagGroup = tagGroup;
    this.contentView = contentView;
    this.recyclerView = recyclerView;
    this.selectCountText = selectCountText;
    this.tagTitleView = tagTitleView;
  }

  @NonNull
  @Override
  public ProgressContent getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewTagBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup, so a break out of this labeled block still holds the ID
    // that failed. The code after the block turns that ID into a resource name for the error, and
    // later views are not examined.
    missingId: {
      id = R.id.cl_tag_group_container;
      ShapeConstraintLayout shapeContainer = rootView.findViewById(R.id.cl_tag_group_container);
      if (shapeContainer == null) {
        break missingId;
      }

      id = R.id.cl_tag_group_details_container;
      ShapeConstraintLayout cl = rootView.findViewById(R.id.cl_tag_group_details_container);
      if (cl == null) {
        break missingId;
      }

      id = R.id.group_tags;
      Group tagGroup = rootView.findViewById(R.id.group_tags);
      if (tagGroup == null) {
        break missingId;
      }

      // Unlike the other lookups, this ID comes from the R class of the
      // com.brisazo.elderwand.quote package rather than from this app's R class.
      id = com.brisazo.elderwand.quote.R.id.ifv_more;
      IconFontView ifvMore = rootView.findViewById(com.brisazo.elderwand.quote.R.id.ifv_more);
      if (ifvMore == null) {
        break missingId;
      }

      // The root itself serves as the content view. The cast runs before the remaining lookups, so
      // a root of another type throws ClassCastException instead of the missing-view error.
      ProgressContent progressContent = (ProgressContent) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_bottom_tip;
      TextView bottomTipText = rootView.findViewById(R.id.tv_bottom_tip);
      if (bottomTipText == null) {
        break missingId;
      }

      id = R.id.tv_tag_enable_select_count;
      TextView selectCountText = rootView.findViewById(R.id.tv_tag_enable_select_count);
      if (selectCountText == null) {
        break missingId;
      }

      id = R.id.tv_tag_group;
      TextView tagTitleView = rootView.findViewById(R.id.tv_tag_group);
      if (tagTitleView == null) {
        break missingId;
      }

      id = R.id.tv_tag_title;
      TextView tvTagTitle = rootView.findViewById(R.id.tv_tag_title);
      if (tvTagTitle == null) {
        break missingId;
      }

      return new FragmentNewTagBinding((ProgressContent) rootView, shapeContainer, cl, tagGroup, ifvMore,
          progressContent, recyclerView, bottomTipText, selectCountText, tagTitleView, tvTagTitle);
    }
    // Reached only through a break. getResourceName turns the failing ID into a package:type/entry
    // name. For example, with recycler_view absent, id still equals R.id.recycler_view and the
    // message ends in id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
