/*
 * Binds a creator recommendation item. Its ConstraintLayout root contains a dimension
 * RecyclerView, a Group, an action ShapeTextView and two TextViews for an event's content and
 * name. bind checks seven ids in order, including a ShapeConstraintLayout container and a
 * direction ImageView, and throws on the first absent one. When all seven are found, it casts the
 * root and hands the views to the private constructor, which fills the public fields callers use.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.allen.library.shape.ShapeTextView;
import com.brisazo.vision.vsnapp.R;

public final class ItemCreatorRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dimensionRecyclerView;

  /**
   * Group is a ConstraintLayout helper. Setting its visibility changes the visibility of every
   * view it references, so callers can show or hide those views together.
   */
  @NonNull
  public final Group dimensionGroup;

  @NonNull
  public final ShapeTextView creatorAction;

  @NonNull
  public final TextView eventContent;

  @NonNull
  public final TextView eventName;

  private ItemCreatorRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout creatorRecommendItem,
      @NonNull RecyclerView dimensionRecyclerView, @NonNull Group dimensionGroup,
      @NonNull ImageView creatorDirection, @NonNull ShapeTextView creatorAction,
      @NonNull TextView eventContent, @NonNull TextView eventName) {
    this.rootView = rootView;
    this.dimensionRecyclerView = dimensionRecyclerView;
    this.dimensionGroup = dimensionGroup;
    this.creatorAction = creatorAction;
    this.eventContent = eventContent;
    this.eventName = eventName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreatorRecommendBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order creator_recommend_item, dimension_recycler_view, group_dimmension,
    // iv_creator_direction, tv_creator_action, tv_event_content, tv_event_name. The id in the
    // error is the earliest absent one in that list.
    missingId: {
      ShapeConstraintLayout creatorRecommendItem = rootView.findViewById(R.id.creator_recommend_item);
      if (creatorRecommendItem == null) {
        id = R.id.creator_recommend_item;
        break missingId;
      }

      RecyclerView dimensionRecyclerView = rootView.findViewById(R.id.dimension_recycler_view);
      if (dimensionRecyclerView == null) {
        id = R.id.dimension_recycler_view;
        break missingId;
      }

      // The id is spelled group_dimmension. Renaming it in the layout without changing this lookup
      // makes bind throw.
      Group dimensionGroup = rootView.findViewById(R.id.group_dimmension);
      if (dimensionGroup == null) {
        id = R.id.group_dimmension;
        break missingId;
      }

      ImageView creatorDirection = rootView.findViewById(R.id.iv_creator_direction);
      if (creatorDirection == null) {
        id = R.id.iv_creator_direction;
        break missingId;
      }

      ShapeTextView creatorAction = rootView.findViewById(R.id.tv_creator_action);
      if (creatorAction == null) {
        id = R.id.tv_creator_action;
        break missingId;
      }

      TextView eventContent = rootView.findViewById(R.id.tv_event_content);
      if (eventContent == null) {
        id = R.id.tv_event_content;
        break missingId;
      }

      TextView eventName = rootView.findViewById(R.id.tv_event_name);
      if (eventName == null) {
        id = R.id.tv_event_name;
        break missingId;
      }

      return new ItemCreatorRecommendBinding((ConstraintLayout) rootView, creatorRecommendItem,
          dimensionRecyclerView, dimensionGroup, creatorDirection, creatorAction, eventContent,
          eventName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
