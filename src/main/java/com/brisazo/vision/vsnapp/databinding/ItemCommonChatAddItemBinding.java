/*
 * Binds an inflated chat add-item layout: a ConstraintLayout root holding an IconFontView and a
 * TextView. bind looks both children up by id and reports the first one that is absent. Otherwise
 * it builds an immutable holder whose public fields point at the found views.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class ItemCommonChatAddItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontView iconImage;

  @NonNull
  public final TextView iconText;

  private ItemCommonChatAddItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView iconImage, @NonNull TextView iconText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.iconText = iconText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonChatAddItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // icon_image is looked up first, then icon_text. If both are missing, the error names
    // icon_image only, because the first failed check breaks out with its id.
    missingId: {
      IconFontView iconImage = rootView.findViewById(R.id.icon_image);
      if (iconImage == null) {
        id = R.id.icon_image;
        break missingId;
      }

      TextView iconText = rootView.findViewById(R.id.icon_text);
      if (iconText == null) {
        id = R.id.icon_text;
        break missingId;
      }

      return new ItemCommonChatAddItemBinding((ConstraintLayout) rootView, iconImage, iconText);
    }
    // getResourceName gives the full resource name, so a missing text view yields "Missing
    // required view with ID: <package>:id/icon_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
