/*
 * Binds the permission description dialog, rooted in a ShapeConstraintLayout, to its left and
 * right buttons, its permission text, an extra text view and its title. Inflation goes through
 * inflate, which hands the root to bind. bind checks each child in turn. It either returns a fully
 * populated instance or throws for the first child absent.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeButton;
import com.allen.library.shape.ShapeConstraintLayout;
import com.brisazo.vision.vsnapp.R;

public final class DialogPermissionDesBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnLeft;

  @NonNull
  public final ShapeButton btnRight;

  @NonNull
  public final TextView tvPermissionContent;

  @NonNull
  public final TextView vstvExtraContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind creates instances, after confirming every argument is non-null.
   */
  private DialogPermissionDesBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeButton btnLeft, @NonNull ShapeButton btnRight,
      @NonNull TextView tvPermissionContent, @NonNull TextView vstvExtraContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.tvPermissionContent = tvPermissionContent;
    this.vstvExtraContent = vstvExtraContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionDesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionDesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false means the parent supplies only layout params. Attaching happens below on
    // request, and then a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_permission_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionDesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of the labeled block with id holding the id just tried, which the
    // error path turns into a resource name.
    missingId: {
      id = R.id.btn_left;
      ShapeButton btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      ShapeButton btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.tv_permission_content;
      TextView tvPermissionContent = rootView.findViewById(id);
      if (tvPermissionContent == null) {
        break missingId;
      }

      // This lookup uses a numeric id literal rather than an R.id field. A missing view here is
      // reported under whatever resource name that number resolves to.
      id = 2131366784;
      TextView vstvExtraContent = rootView.findViewById(id);
      if (vstvExtraContent == null) {
        break missingId;
      }

      // Unlike the earlier steps, the title is looked up with R.id.tv_title directly and id is set
      // only on failure, so the error path still reports tv_title.
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ShapeConstraintLayout.
      return new DialogPermissionDesBinding((ShapeConstraintLayout) rootView, btnLeft, btnRight,
          tvPermissionContent, vstvExtraContent, tvTitle);
    }
    // getResourceName throws Resources.NotFoundException for an unnamed id, which would surface
    // instead of the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
