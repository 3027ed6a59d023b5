/*
 * Binds a ConstraintLayout root to three children: a plain View, an IconFontView and a TextView.
 * bind() looks them up in that order and builds the binding only when all three exist. Otherwise
 * it throws a NullPointerException naming the first missing id's resource.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class ItemPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View selectView;

  @NonNull
  public final IconFontView iconSelect;

  @NonNull
  public final TextView tvPhoneNumber;

  private ItemPhoneNumberBinding(@NonNull ConstraintLayout root, @NonNull View selectView,
      @NonNull IconFontView iconSelect, @NonNull TextView tvPhoneNumber) {
    this.root = root;
    this.selectView = selectView;
    this.iconSelect = iconSelect;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPhoneNumberBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = 2131362122;
      // Typed as plain View, so any widget carrying this id satisfies the lookup.
      View selectView = rootView.findViewById(2131362122);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.icon_select;
      IconFontView iconSelect = rootView.findViewById(R.id.icon_select);
      if (iconSelect == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = rootView.findViewById(R.id.tv_phone_number);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      // Every lookup succeeded by this point; the cast still requires rootView itself to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new ItemPhoneNumberBinding((ConstraintLayout) rootView, selectView, iconSelect,
          tvPhoneNumber);
    }
    // getResourceName turns the failing id into a package:type/name string, so a missing
    // tv_phone_number is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
