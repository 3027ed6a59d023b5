/*
 * Binds a layout whose root is a ConstraintLayout holding a background view, a constraint Group,
 * two ImageViews, three TextViews and a line View. bind requires all eight ids to resolve, but the
 * constructor keeps only five of them as public fields; ivExchange, ivRzrj and tvRzrjName are
 * checked and then dropped. Any missing id ends in a NullPointerException naming it.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class PopWindowRzrjLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgAlpha;

  @NonNull
  public final Group gRzrj;

  @NonNull
  public final TextView tvExchangeName;

  @NonNull
  public final TextView tvRzrjContent;

  @NonNull
  public final View vLine1;

  /**
   * The parameters are positional and must match the call in bind; the two ImageViews and
   * tvRzrjName are received but not stored, so code that needs them has to look them up again from
   * getRoot.
   */
  private PopWindowRzrjLabelBinding(@NonNull ConstraintLayout rootView, @NonNull View bgAlpha,
      @NonNull Group gRzrj, @NonNull ImageView ivExchange, @NonNull ImageView ivRzrj,
      @NonNull TextView tvExchangeName, @NonNull TextView tvRzrjContent,
      @NonNull TextView tvRzrjName, @NonNull View vLine1) {
    this.rootView = rootView;
    this.bgAlpha = bgAlpha;
    this.gRzrj = gRzrj;
    this.tvExchangeName = tvExchangeName;
    this.tvRzrjContent = tvRzrjContent;
    this.vLine1 = vLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowRzrjLabelBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.bg_alpha;
      View bgAlpha = rootView.findViewById(id);
      if (bgAlpha == null) {
        break missingId;
      }

      // The Group is found like any other child, because a ConstraintLayout Group is itself a View
      // in the hierarchy.
      id = R.id.g_rzrj;
      Group gRzrj = rootView.findViewById(id);
      if (gRzrj == null) {
        break missingId;
      }

      id = R.id.iv_exchange;
      ImageView ivExchange = rootView.findViewById(id);
      if (ivExchange == null) {
        break missingId;
      }

      id = R.id.iv_rzrj;
      ImageView ivRzrj = rootView.findViewById(id);
      if (ivRzrj == null) {
        break missingId;
      }

      id = R.id.tv_exchange_name;
      TextView tvExchangeName = rootView.findViewById(id);
      if (tvExchangeName == null) {
        break missingId;
      }

      id = R.id.tv_rzrj_content;
      TextView tvRzrjContent = rootView.findViewById(id);
      if (tvRzrjContent == null) {
        break missingId;
      }

      id = R.id.tv_rzrj_name;
      TextView tvRzrjName = rootView.findViewById(id);
      if (tvRzrjName == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = rootView.findViewById(id);
      if (vLine1 == null) {
        break missingId;
      }

      // The cast requires rootView to be the ConstraintLayout itself.
      return new PopWindowRzrjLabelBinding((ConstraintLayout) rootView, bgAlpha, gRzrj, ivExchange,
          ivRzrj, tvExchangeName, tvRzrjContent, tvRzrjName, vLine1);
    }
    // Reached only through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
