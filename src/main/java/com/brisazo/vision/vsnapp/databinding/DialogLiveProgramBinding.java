/*
 * Binds the live program dialog layout, whose root is a CardView, to typed fields. The fields
 * cover its content view, its progress view, the stock list and two stock text views, so callers
 * need no repeated lookups. Callers either use an inflate overload, which ends in bind, or pass an
 * already inflated root straight to bind. bind resolves the children by id in a fixed order and
 * throws at the first one absent. Only when every lookup succeeds does it build the instance.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.LiveProgramContentView;
import com.belromex.appframework.widget.ProgressContent;

public final class DialogLiveProgramBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LiveProgramContentView liveForecastContentView;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final RecyclerView rvStock;

  @NonNull
  public final TextView tvStockTitle;

  @NonNull
  public final TextView tvstockHint;

  private DialogLiveProgramBinding(@NonNull CardView rootView,
      @NonNull LiveProgramContentView liveForecastContentView,
      @NonNull ProgressContent progressContent, @NonNull RecyclerView rvStock,
      @NonNull Space spaceContentArea, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvStockTitle, @NonNull TextView tvstockHint) {
    this.rootView = rootView;
    this.liveForecastContentView = liveForecastContentView;
    this.progressContent = progressContent;
    this.rvStock = rvStock;
    this.tvStockTitle = tvStockTitle;
    this.tvstockHint = tvstockHint;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false means the parent only supplies layout params here. The root is added below
    // only on request, so bind sees the same tree either way.
    View root = inflater.inflate(R.layout.dialog_live_program, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since this call throws
      // NullPointerException on a null parent before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveProgramBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A failed check breaks out of this labeled block with id still holding the id just tried, so
    // the error path below knows which view was missing. Reaching the return is the only way out
    // on success.
    missingId: {
      id = R.id.live_forecast_content_view;
      LiveProgramContentView liveForecastContentView = rootView.findViewById(id);
      if (liveForecastContentView == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.rv_stock;
      RecyclerView rvStock = rootView.findViewById(id);
      if (rvStock == null) {
        break missingId;
      }

      id = R.id.space_content_area;
      Space spaceContentArea = rootView.findViewById(id);
      if (spaceContentArea == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_stock_title;
      TextView tvStockTitle = rootView.findViewById(id);
      if (tvStockTitle == null) {
        break missingId;
      }

      // The hint view is looked up by a numeric id literal rather than an R.id field. If it is
      // absent, the error names whatever resource that number resolves to.
      id = 2131366784;
      TextView tvstockHint = rootView.findViewById(id);
      if (tvstockHint == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type throws
      // ClassCastException here.
      return new DialogLiveProgramBinding((CardView) rootView, liveForecastContentView,
          progressContent, rvStock, spaceContentArea, tvDialogTitle, tvStockTitle, tvstockHint);
    }
    // getResourceName throws Resources.NotFoundException for an id with no name, and that
    // exception would then escape in place of the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means a caller never receives a binding with a missing view. For example, if
    // rv_stock is absent the message reads "Missing required view with ID: <package>:id/rv_stock".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
