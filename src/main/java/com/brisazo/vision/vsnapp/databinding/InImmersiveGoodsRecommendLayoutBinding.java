/*
 * Binds a card layout rooted in an LCardView to typed views for a purchase offer. bind looks up
 * seven views by id in a fixed order, starting with btn_purchase. A null result exits the labelled
 * block with id naming that view, which becomes the NullPointerException message. After every
 * lookup succeeds, it casts the root to LCardView and calls the private constructor.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

import www.linwg.org.lib.LCardView;

public final class InImmersiveGoodsRecommendLayoutBinding implements ViewBinding {
  @NonNull
  private final LCardView root;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvExpand;

  private InImmersiveGoodsRecommendLayoutBinding(@NonNull LCardView root,
      @NonNull TextView btnPurchase, @NonNull ImageView icon, @NonNull TextView amount,
      @NonNull TextView amountLabel, @NonNull TextView title, @NonNull TextView subtitle,
      @NonNull TextView tvExpand) {
    this.root = root;
    this.icon = icon;
    this.amount = amount;
    this.amountLabel = amountLabel;
    this.title = title;
    this.subtitle = subtitle;
    this.tvExpand = tvExpand;
  }

  @Override
  @NonNull
  public LCardView getRoot() {
    return root;
  }

  @NonNull
  public static InImmersiveGoodsRecommendLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Because this lookup runs first, it decides the message when several views are absent: with
      // btn_purchase and tv_subtitle both missing, only btn_purchase is reported.
      id = R.id.btn_purchase;
      TextView btnPurchase = rootView.findViewById(id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.icon_purchase;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The amount id is taken from another module's R class, so the layout must use that module's
      // tv_amount id for this lookup to resolve.
      id = com.brisazo.roboadvisor.R.id.tv_amount;
      TextView amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.tv_amount_label;
      TextView amountLabel = rootView.findViewById(id);
      if (amountLabel == null) {
        break missingId;
      }

      id = 2131366192;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131366784;
      TextView tvExpand = rootView.findViewById(id);
      if (tvExpand == null) {
        break missingId;
      }

      // A root that is not an LCardView fails this cast with ClassCastException rather than with
      // the missing-view error.
      return new InImmersiveGoodsRecommendLayoutBinding((LCardView) rootView, btnPurchase, icon,
          amount, amountLabel, title, subtitle, tvExpand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
