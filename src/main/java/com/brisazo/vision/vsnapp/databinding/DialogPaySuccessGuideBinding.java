/*
 * Binds the pay success guide dialog layout, rooted in a ConstraintLayout, to an icon font view,
 * an image view and the CardView holding the image. Callers use either inflate overload, both of
 * which end in bind, or call bind on an existing root. bind looks up the children in order and
 * throws, naming the first missing id.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class DialogPaySuccessGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontView iconFont;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CardView ivImageContainer;

  /**
   * Private, so each instance comes from bind with every view already checked non-null.
   */
  private DialogPaySuccessGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView iconFont, @NonNull ImageView imageView,
      @NonNull CardView ivImageContainer) {
    this.rootView = rootView;
    this.iconFont = iconFont;
    this.imageView = imageView;
    this.ivImageContainer = ivImageContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaySuccessGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaySuccessGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false keeps the root detached during inflation while still using the parent's
    // layout params. It is attached below only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pay_success_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaySuccessGuideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed check breaks out of this labeled block with id set to the view just tried, so
    // the error path can name it.
    missingId: {
      id = R.id.icon_font;
      IconFontView iconFont = rootView.findViewById(id);
      if (iconFont == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_image_container;
      CardView ivImageContainer = rootView.findViewById(id);
      if (ivImageContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogPaySuccessGuideBinding((ConstraintLayout) rootView, iconFont, imageView,
          ivImageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If iv_image_container is absent, no binding is returned and the message reads "Missing
    // required view with ID: <package>:id/iv_image_container".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
