/*
 * Builds and binds a ConstraintLayout-rooted layout. inflate creates the tree and delegates to
 * bind, which resolves the list, button and title by id and returns an immutable holder of them.
 * Lookup order is list, tv_follow, then tv_title, and the first absent one is named in a thrown
 * NullPointerException.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeTextView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.InterceptVerticalRecyclerView;

/**
 * Binds the recommended author panel, with its title, list and action button.
 */
public final class WidgetLiveRoomRecommendAuthorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ShapeTextView actionButton;

  @NonNull
  public final InterceptVerticalRecyclerView authorList;

  @NonNull
  public final TextView tvTitle;

  private WidgetLiveRoomRecommendAuthorBinding(@NonNull ConstraintLayout root,
      @NonNull InterceptVerticalRecyclerView authorList, @NonNull ShapeTextView actionButton,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.tvTitle = tvTitle;
    this.authorList = authorList;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetLiveRoomRecommendAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while parent still supplies layout
    // params. addView then attaches it, so a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.widget_live_room_recommend_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLiveRoomRecommendAuthorBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the shared error below.
    int id;
    missingId: {
      // The author list is fetched as an InterceptVerticalRecyclerView under id list and the
      // action button as a ShapeTextView under tv_follow. If both are missing, id ends as list
      // because its check runs first.
      InterceptVerticalRecyclerView authorList = rootView.findViewById(R.id.list);
      if (authorList == null) {
        id = R.id.list;
        break missingId;
      }
      ShapeTextView actionButton = rootView.findViewById(R.id.tv_follow);
      if (actionButton == null) {
        id = R.id.tv_follow;
        break missingId;
      }
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      // The ConstraintLayout cast runs only after all three lookups succeed.
      return new WidgetLiveRoomRecommendAuthorBinding((ConstraintLayout) rootView, authorList,
          actionButton, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
