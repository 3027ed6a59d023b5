/*
 * Binds the dialog_custom_recharge layout, rooted at a ShapeConstraintLayout, to typed fields: a
 * CheckBox, an EditText, several TextViews and two plain Views. inflate builds the tree and hands
 * its root to bind. bind looks up eleven views by id in a fixed order and throws
 * NullPointerException naming the first absent id. Otherwise it passes the views to the private
 * constructor, whose final fields give callers direct access without further lookups.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class DialogCustomRechargeBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final EditText amountEdit;

  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final TextView amountTip;

  @NonNull
  public final TextView customTitle;

  @NonNull
  public final TextView submitText;

  /**
   * Typed as a plain View because v_close is read without a cast, so any widget class is accepted
   * for it.
   */
  @NonNull
  public final View closeView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView agreePlaceTv;

  private DialogCustomRechargeBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull TextView customTitle, @NonNull CheckBox checkBox, @NonNull EditText amountEdit,
      @NonNull IconFontView deleteIcon, @NonNull TextView amountLabel, @NonNull TextView amountUnit,
      @NonNull TextView amountTip, @NonNull TextView submitText, @NonNull View closeView,
      @NonNull View dividerView, @NonNull TextView agreePlaceTv) {
    this.rootView = rootView;
    this.customTitle = customTitle;
    this.checkBox = checkBox;
    this.amountEdit = amountEdit;
    this.amountLabel = amountLabel;
    this.amountTip = amountTip;
    this.submitText = submitText;
    this.closeView = closeView;
    this.dividerView = dividerView;
    this.agreePlaceTv = agreePlaceTv;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; the root is attached afterwards
    // by hand, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_custom_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomRechargeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup is followed by a null check, and the first null sets id and breaks out, so later
    // views are not looked up at all. For example, with et_custom_amount and tv_submit both
    // absent, custom_title and agreement_check_box are found, the third lookup sets id to
    // et_custom_amount, and the message names only that id.
    missingId: {
      TextView customTitle = (TextView) rootView.findViewById(R.id.custom_title);
      if (customTitle == null) {
        id = R.id.custom_title;
        break missingId;
      }

      // A view with id agreement_check_box that is not a CheckBox fails this cast with
      // ClassCastException before any null check.
      CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.agreement_check_box);
      if (checkBox == null) {
        id = R.id.agreement_check_box;
        break missingId;
      }

      EditText amountEdit = (EditText) rootView.findViewById(R.id.et_custom_amount);
      if (amountEdit == null) {
        id = R.id.et_custom_amount;
        break missingId;
      }

      // Required like the others: a layout without icon_delete makes bind throw.
      IconFontView deleteIcon = (IconFontView) rootView.findViewById(R.id.icon_delete);
      if (deleteIcon == null) {
        id = R.id.icon_delete;
        break missingId;
      }

      TextView amountLabel = (TextView) rootView.findViewById(R.id.tv_custom_amount);
      if (amountLabel == null) {
        id = R.id.tv_custom_amount;
        break missingId;
      }

      TextView amountUnit = (TextView) rootView.findViewById(R.id.tv_custom_amount_unit);
      if (amountUnit == null) {
        id = R.id.tv_custom_amount_unit;
        break missingId;
      }

      TextView amountTip = (TextView) rootView.findViewById(R.id.tv_custom_recharge_amount_tip);
      if (amountTip == null) {
        id = R.id.tv_custom_recharge_amount_tip;
        break missingId;
      }

      TextView submitText = (TextView) rootView.findViewById(R.id.tv_submit);
      if (submitText == null) {
        id = R.id.tv_submit;
        break missingId;
      }

      View closeView = rootView.findViewById(R.id.v_close);
      if (closeView == null) {
        id = R.id.v_close;
        break missingId;
      }

      View dividerView = rootView.findViewById(R.id.v_line);
      if (dividerView == null) {
        id = R.id.v_line;
        break missingId;
      }

      TextView agreePlaceTv = (TextView) rootView.findViewById(R.id.tv_agree_place);
      if (agreePlaceTv == null) {
        id = R.id.tv_agree_place;
        break missingId;
      }

      // The root itself must be a ShapeConstraintLayout or this cast throws ClassCastException.
      return new DialogCustomRechargeBinding((ShapeConstraintLayout) rootView, customTitle, checkBox,
          amountEdit, deleteIcon, amountLabel, amountUnit, amountTip, submitText, closeView,
          dividerView, agreePlaceTv);
    }
    // Reached only through a break, so id always holds the resource id of an absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
