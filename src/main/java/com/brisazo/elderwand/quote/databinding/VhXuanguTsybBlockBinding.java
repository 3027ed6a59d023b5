/*
 * Binds a ConstraintLayout block holding an image, a RecyclerView, name and description texts and
 * a container view, resolving each child by id in bind. bind checks seven children in a fixed
 * order and throws a NullPointerException naming the first one absent; getRoot then returns the
 * same root that bind received.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

public final class VhXuanguTsybBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivXuanguHot;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vContainerMore;

  private VhXuanguTsybBlockBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull IconFontView ifvAction, @NonNull ImageView ivXuanguHot,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvDesc, @NonNull TextView tvMore,
      @NonNull TextView tvName, @NonNull View vContainerMore) {
    this.rootLayout = rootLayout;
    this.ivXuanguHot = ivXuanguHot;
    this.recyclerView = recyclerView;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.vContainerMore = vContainerMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VhXuanguTsybBlockBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The first null result ends the block at once; if recycler_view is missing, tv_desc through
    // v_container_more are never searched, and id holds R.id.recycler_view for the message.
    missingId: {
      // ifv_action and tv_more take part in the checks, so the layout must contain both for bind
      // to succeed, even though callers get no field for either.
      id = R.id.ifv_action;
      IconFontView ifvAction = rootView.findViewById(id);
      if (ifvAction == null) {
        break missingId;
      }

      id = R.id.iv_xuangu_hot;
      ImageView ivXuanguHot = rootView.findViewById(id);
      if (ivXuanguHot == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_container_more;
      View vContainerMore = rootView.findViewById(id);
      if (vContainerMore == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type ends in a
      // ClassCastException here rather than a missing-view error.
      return new VhXuanguTsybBlockBinding((ConstraintLayout) rootView, ifvAction, ivXuanguHot,
          recyclerView, tvDesc, tvMore, tvName, vContainerMore);
    }
    // The message carries the resource name of the failing id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
