/*
 * Binds the search live item layout. The static bind method requires seven children of the root,
 * looked up in a fixed order, to be present, and hands them to the private constructor. The
 * finished binding exposes divider, icon, title, subtitle and count as public final fields, with
 * the root available through getRoot. A missing child raises a NullPointerException that names the
 * first absent id in lookup order.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class ItemSearchLiveBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView count;

  /**
   * The constructor is private, so instances exist only after bind has found every required child.
   */
  private ItemSearchLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider,
      @NonNull IconFontView ifvOnlineCount,
      @NonNull ImageView icon,
      @NonNull TextView remark,
      @NonNull TextView title,
      @NonNull TextView subtitle,
      @NonNull TextView count) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.count = count;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchLiveBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error below.
    int id;
    // Because the lookups run in sequence inside this labelled block, only the first missing id is
    // reported. If both remark and title are absent, the message names remark, since it is checked
    // first.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // This child must be an IconFontView from the iconfont package. Because findViewById infers
      // its return type, a view of another class with this id throws ClassCastException.
      id = R.id.ifv_online_count;
      IconFontView ifvOnlineCount = rootView.findViewById(id);
      if (ifvOnlineCount == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = rootView.findViewById(id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // The count field is filled from the view whose id is status.
      id = R.id.status;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ItemSearchLiveBinding((ConstraintLayout) rootView, divider, ifvOnlineCount, icon,
          remark, title, subtitle, count);
    }
    // Resolves the int id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
