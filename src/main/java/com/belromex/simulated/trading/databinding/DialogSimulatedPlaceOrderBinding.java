/*
 * Binds the seven TextViews of the order confirmation dialog layout to typed fields, failing fast
 * when any is absent. inflate builds the layout and hands its root to bind, which looks up each id
 * in turn and only then calls the private constructor, so an instance never holds a null view.
 */
package com.belromex.simulated.trading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belromex.simulated.trading.R;

/**
 * View binding for the order confirmation dialog; the layout root must be a ConstraintLayout.
 */
public final class DialogSimulatedPlaceOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAmountValue;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDirectionValue;

  @NonNull
  public final TextView tvNumValue;

  @NonNull
  public final TextView tvPriceValue;

  @NonNull
  public final TextView tvStockNameValue;

  private DialogSimulatedPlaceOrderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAmountValue, @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvDirectionValue, @NonNull TextView tvNumValue, @NonNull TextView tvPriceValue, @NonNull TextView tvStockNameValue) {
    this.rootView = rootView;
    this.tvAmountValue = tvAmountValue;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDirectionValue = tvDirectionValue;
    this.tvNumValue = tvNumValue;
    this.tvPriceValue = tvPriceValue;
    this.tvStockNameValue = tvStockNameValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimulatedPlaceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters on the root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimulatedPlaceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterward keeps the returned root as
    // the inflated view, so bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.dialog_simulated_place_order, parent, false);
    // A true flag with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimulatedPlaceOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing id, which the
    // code after the block turns into an error message.
    missingId: {
      id = R.id.tv_amount_value;
      TextView tvAmountValue = rootView.findViewById(id);
      if (tvAmountValue == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_direction_value;
      TextView tvDirectionValue = rootView.findViewById(id);
      if (tvDirectionValue == null) {
        break missingId;
      }

      id = R.id.tv_num_value;
      TextView tvNumValue = rootView.findViewById(id);
      if (tvNumValue == null) {
        break missingId;
      }

      id = R.id.tv_price_value;
      TextView tvPriceValue = rootView.findViewById(id);
      if (tvPriceValue == null) {
        break missingId;
      }

      id = R.id.tv_stock_name_value;
      TextView tvStockNameValue = rootView.findViewById(id);
      if (tvStockNameValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new DialogSimulatedPlaceOrderBinding((ConstraintLayout) rootView, tvAmountValue, tvCancel, tvConfirm, tvDirectionValue, tvNumValue, tvPriceValue, tvStockNameValue);
    }
    // getResourceName gives the full name, in package:type/entry form, for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
