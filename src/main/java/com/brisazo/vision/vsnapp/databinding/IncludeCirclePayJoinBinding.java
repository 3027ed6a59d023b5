/*
 * Binds a pay-to-join layout rooted in a LinearLayout. bind searches the root's subtree for
 * sixteen required child views, stops at the first one that is absent and reports its resource
 * name, and otherwise hands every view to the private constructor. The resulting object holds the
 * references, so callers read and change the widgets through its public final fields and reach the
 * root through getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class IncludeCirclePayJoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout payLayout;

  @NonNull
  public final TextView payTitleText;

  @NonNull
  public final TextView tvPayExpiredTimeHint;

  @NonNull
  public final TextView tvPayJoinAction;

  @NonNull
  public final TextView payPriceText;

  @NonNull
  public final TextView payDetailText;

  @NonNull
  public final TextView payTipText;

  @NonNull
  public final TextView payStatusText;

  @NonNull
  public final TextView payNoticeText;

  /**
   * The fully qualified android.widget.TextView here and the ConstraintLayout below are the same
   * classes as the imported ones, so these promotion and coin fields behave exactly like the
   * fields above.
   */
  @NonNull
  public final android.widget.TextView tvPayCoin;

  @NonNull
  public final android.widget.TextView tvPayOriginCoin;

  @NonNull
  public final android.widget.TextView tvPromotionName;

  @NonNull
  public final android.widget.TextView tvPromotionNum;

  @NonNull
  public final android.widget.TextView tvPromotionEnd;

  @NonNull
  public final android.widget.TextView tvPromotionCountDownHint;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout cslPromotionCountDownContainer;

  /**
   * Private, so instances come only from bind. It stores each argument without checking it and
   * relies on bind to have rejected nulls.
   */
  private IncludeCirclePayJoinBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout payLayout, @NonNull TextView payTitleText,
      @NonNull TextView tvPayExpiredTimeHint, @NonNull TextView tvPayJoinAction,
      @NonNull TextView payPriceText, @NonNull TextView payDetailText,
      @NonNull TextView payTipText, @NonNull TextView payStatusText,
      @NonNull TextView payNoticeText, @NonNull android.widget.TextView tvPayCoin, @NonNull android.widget.TextView tvPayOriginCoin, @NonNull android.widget.TextView tvPromotionName, @NonNull android.widget.TextView tvPromotionNum, @NonNull android.widget.TextView tvPromotionEnd, @NonNull android.widget.TextView tvPromotionCountDownHint, @NonNull androidx.constraintlayout.widget.ConstraintLayout cslPromotionCountDownContainer) {
    this.rootView = rootView;
    this.payLayout = payLayout;
    this.payTitleText = payTitleText;
    this.tvPayExpiredTimeHint = tvPayExpiredTimeHint;
    this.tvPayJoinAction = tvPayJoinAction;
    this.payPriceText = payPriceText;
    this.payDetailText = payDetailText;
    this.payTipText = payTipText;
    this.payStatusText = payStatusText;
    this.payNoticeText = payNoticeText;
    this.tvPayCoin = tvPayCoin;
    this.tvPayOriginCoin = tvPayOriginCoin;
    this.tvPromotionName = tvPromotionName;
    this.tvPromotionNum = tvPromotionNum;
    this.tvPromotionEnd = tvPromotionEnd;
    this.tvPromotionCountDownHint = tvPromotionCountDownHint;
    this.cslPromotionCountDownContainer = cslPromotionCountDownContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks each required ID up with findViewById in declaration order; the search also matches the
   * root itself. A null result breaks out of the labeled block with id still holding the ID that
   * failed.
   */
  @NonNull
  public static IncludeCirclePayJoinBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the shared error path below with one
    // break, instead of repeating the throw after each check.
    missingId: {
      id = R.id.pay_layout;
      ConstraintLayout payLayout = rootView.findViewById(R.id.pay_layout);
      if (payLayout == null) {
        break missingId;
      }
      id = R.id.pay_title_text;
      TextView payTitleText = rootView.findViewById(R.id.pay_title_text);
      if (payTitleText == null) {
        break missingId;
      }
      id = R.id.tv_pay_expired_time_hint;
      TextView tvPayExpiredTimeHint = rootView.findViewById(R.id.tv_pay_expired_time_hint);
      if (tvPayExpiredTimeHint == null) {
        break missingId;
      }
      id = R.id.tv_pay_join_action;
      TextView tvPayJoinAction = rootView.findViewById(R.id.tv_pay_join_action);
      if (tvPayJoinAction == null) {
        break missingId;
      }
      id = R.id.pay_price_text;
      TextView payPriceText = rootView.findViewById(R.id.pay_price_text);
      if (payPriceText == null) {
        break missingId;
      }
      id = R.id.pay_detail_text;
      TextView payDetailText = rootView.findViewById(R.id.pay_detail_text);
      if (payDetailText == null) {
        break missingId;
      }
      id = R.id.pay_tip_text;
      TextView payTipText = rootView.findViewById(R.id.pay_tip_text);
      if (payTipText == null) {
        break missingId;
      }
      id = R.id.pay_status_text;
      TextView payStatusText = rootView.findViewById(R.id.pay_status_text);
      if (payStatusText == null) {
        break missingId;
      }
      id = R.id.pay_notice_text;
      TextView payNoticeText = rootView.findViewById(R.id.pay_notice_text);
      if (payNoticeText == null) {
        break missingId;
      }
      id = R.id.tv_pay_coin;
      // From here the lookups pass the id variable rather than the constant. Both hold the same
      // value at this point, so the result is unchanged.
      android.widget.TextView tvPayCoin = rootView.findViewById(id);
      if (tvPayCoin == null) {
        break missingId;
      }
      id = R.id.tv_pay_origin_coin;
      android.widget.TextView tvPayOriginCoin = rootView.findViewById(id);
      if (tvPayOriginCoin == null) {
        break missingId;
      }
      id = R.id.tv_promotion_name;
      android.widget.TextView tvPromotionName = rootView.findViewById(id);
      if (tvPromotionName == null) {
        break missingId;
      }
      id = R.id.tv_promotion_num;
      android.widget.TextView tvPromotionNum = rootView.findViewById(id);
      if (tvPromotionNum == null) {
        break missingId;
      }
      id = R.id.tv_promotion_end;
      android.widget.TextView tvPromotionEnd = rootView.findViewById(id);
      if (tvPromotionEnd == null) {
        break missingId;
      }
      id = R.id.tv_promotion_count_down_hint;
      android.widget.TextView tvPromotionCountDownHint = rootView.findViewById(id);
      if (tvPromotionCountDownHint == null) {
        break missingId;
      }
      id = R.id.csl_promotion_count_down_container;
      androidx.constraintlayout.widget.ConstraintLayout cslPromotionCountDownContainer = rootView.findViewById(id);
      if (cslPromotionCountDownContainer == null) {
        break missingId;
      }
      // Reached only when all sixteen lookups returned non-null views.
      return new IncludeCirclePayJoinBinding((LinearLayout) rootView, payLayout, payTitleText,
          tvPayExpiredTimeHint, tvPayJoinAction, payPriceText, payDetailText, payTipText,
          payStatusText, payNoticeText, tvPayCoin, tvPayOriginCoin, tvPromotionName, tvPromotionNum, tvPromotionEnd, tvPromotionCountDownHint, cslPromotionCountDownContainer);
    }
    // getResourceName turns the failing ID into package:type/entry form. For example, a layout
    // lacking tv_pay_coin produces a name ending in id/tv_pay_coin, which becomes the tail of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException rather than a null return, so callers
    // never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
