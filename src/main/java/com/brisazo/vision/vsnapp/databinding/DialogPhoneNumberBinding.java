/*
 * Binds a bottom sheet layout to typed fields for its call area, phone number list, area text and
 * cancel text. bind is the only factory here, so callers inflate the layout themselves and pass
 * its root in. bind checks each child by id in order and throws on the first one absent. The root
 * also serves as the container field, so rootView and container refer to the same object.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.dialog.BottomSheetConstraintLayout;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;

public final class DialogPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final BottomSheetConstraintLayout rootView;

  @NonNull
  public final View clickCall;

  @NonNull
  public final BottomSheetConstraintLayout container;

  @NonNull
  public final FixedRecyclerView phoneList;

  @NonNull
  public final TextView whichAreaText;

  @NonNull
  public final android.widget.TextView tvCancel;

  /**
   * Private, so instances come only from bind once every looked-up view is known to be non-null.
   */
  private DialogPhoneNumberBinding(@NonNull BottomSheetConstraintLayout rootView,
      @NonNull View clickCall, @NonNull BottomSheetConstraintLayout container,
      @NonNull IconFontView iconCall, @NonNull FixedRecyclerView phoneList,
      @NonNull TextView tvCall, @NonNull TextView whichAreaText, @NonNull android.widget.TextView tvCancel) {
    this.rootView = rootView;
    this.clickCall = clickCall;
    this.container = container;
    this.phoneList = phoneList;
    this.whichAreaText = whichAreaText;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public BottomSheetConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneNumberBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed check breaks out of this labeled block with id still holding the id just tried,
    // for the error path to name.
    missingId: {
      id = R.id.click_call;
      View clickCall = rootView.findViewById(id);
      if (clickCall == null) {
        break missingId;
      }

      // The container is the root itself, cast rather than looked up, so it can never be reported
      // missing. A root of another type throws ClassCastException here before any later lookup
      // runs.
      BottomSheetConstraintLayout container = (BottomSheetConstraintLayout) rootView;

      id = R.id.icon_call;
      IconFontView iconCall = rootView.findViewById(id);
      if (iconCall == null) {
        break missingId;
      }

      id = R.id.phone_list;
      FixedRecyclerView phoneList = rootView.findViewById(id);
      if (phoneList == null) {
        break missingId;
      }

      id = R.id.tv_call;
      TextView tvCall = rootView.findViewById(id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.which_area_text;
      TextView whichAreaText = rootView.findViewById(id);
      if (whichAreaText == null) {
        break missingId;
      }

      id = R.id.tv_cancel;

      android.widget.TextView tvCancel = rootView.findViewById(id);

      if (tvCancel == null) {

        break missingId;

      }

      return new DialogPhoneNumberBinding((BottomSheetConstraintLayout) rootView, clickCall,
          container, iconCall, phoneList, tvCall, whichAreaText, tvCancel);
    }
    // For example, a missing phone_list yields "Missing required view with ID:
    // <package>:id/phone_list". getResourceName itself throws Resources.NotFoundException for an
    // id with no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
