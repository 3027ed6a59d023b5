/*
 * Binds a ConstraintLayout-rooted block to typed references for a RecyclerView, name and
 * description texts, and a more container. The static bind looks up six ids under the given root
 * in a fixed order and calls the private constructor only when all are found. Otherwise it throws
 * a NullPointerException naming the first missing id, so no partial binding reaches a caller.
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

public final class VhXuanguJgxgBlockBinding implements ViewBinding {
  /**
   * The root returned by getRoot. bind casts it, so a root that is not a ConstraintLayout throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This binding exposes the RecyclerView but sets no adapter or layout manager, so the caller
   * must supply both.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vContainerMore;

  /**
   * Private, so bind is the only caller, and bind passes views only after all six lookups succeed.
   */
  private VhXuanguJgxgBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvAction, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvDesc, @NonNull TextView tvMore, @NonNull TextView tvName,
      @NonNull View vContainerMore) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.vContainerMore = vContainerMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhXuanguJgxgBlockBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ifv_action;
      IconFontView ifvAction = rootView.findViewById(id);
      if (ifvAction == null) {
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

      // The cast needs the root itself to be a ConstraintLayout.
      return new VhXuanguJgxgBlockBinding((ConstraintLayout) rootView, ifvAction, recyclerView,
          tvDesc, tvMore, tvName, vContainerMore);
    }
    // getResourceName converts the numeric id into its package:type/entry name, so the message
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
