/*
 * Binds a ConstraintLayout root to two children, an IconFontView and a TextView. bind() looks them
 * up in that order and builds the binding through the private constructor when both exist.
 * Otherwise it throws a NullPointerException naming the first missing id's resource, so the second
 * view is never looked up once the first is absent.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class ItemNewTagGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final IconFontView selectedStatusIcon;

  @NonNull
  public final TextView labelText;

  private ItemNewTagGroupBinding(@NonNull ConstraintLayout root,
      @NonNull IconFontView selectedStatusIcon, @NonNull TextView labelText) {
    this.root = root;
    this.selectedStatusIcon = selectedStatusIcon;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemNewTagGroupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ifv_selected_status;
      IconFontView selectedStatusIcon = rootView.findViewById(R.id.ifv_selected_status);
      if (selectedStatusIcon == null) {
        break missingId;
      }

      id = 2131366096;
      TextView labelText = rootView.findViewById(2131366096);
      if (labelText == null) {
        break missingId;
      }

      return new ItemNewTagGroupBinding((ConstraintLayout) rootView, selectedStatusIcon, labelText);
    }
    // If the IconFontView is absent, the message ends with the resource name of
    // ifv_selected_status in the package:type/name form that getResourceName returns, not the raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
