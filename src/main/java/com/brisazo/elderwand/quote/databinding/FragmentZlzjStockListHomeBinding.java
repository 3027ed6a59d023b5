/*
 * Binds the views of a layout whose root is a ProgressContent. bind looks up each required child
 * by resource id in a fixed order and stops at the first one that is absent, throwing with that
 * id's resource name. Otherwise it passes every found view to the private constructor. The
 * resulting object keeps the root and the views callers use as public final fields, and getRoot
 * hands back the root. Some children are looked up only so that bind can require them, and are not
 * kept.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.VoteProgressView;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Instances come only from bind, since the constructor is private. Every field is set once there
 * and never changes afterwards.
 */
public final class FragmentZlzjStockListHomeBinding implements ViewBinding {
  /**
   * Same object as progressContent, because bind casts the passed root into both constructor
   * parameters.
   */
  @NonNull
  private final ProgressContent rootView;

  @NonNull
  public final IconFontView ifvArrow;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final LinearLayout llOrderPop;

  @NonNull
  public final View llOrderPopBg;

  @NonNull
  public final MagicIndicator magicIndicatorTag;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBkDownNum;

  @NonNull
  public final TextView tvBkUpNum;

  @NonNull
  public final TextView tvCurrentOrderDes;

  @NonNull
  public final TextView tvDay1Selector;

  @NonNull
  public final TextView tvDay20Selector;

  @NonNull
  public final TextView tvDay5Selector;

  @NonNull
  public final TextView tvDay60Selector;

  @NonNull
  public final TextView tvGnOption;

  @NonNull
  public final TextView tvJlc;

  @NonNull
  public final TextView tvJlr;

  @NonNull
  public final TextView tvYeOption;

  @NonNull
  public final VoteProgressView vpBk;

  @NonNull
  public final ConstraintLayout zlzjBkZdsContainer;

  // llSelectorContainer, llTabContainer, llTitle and tvRmkbTitle are passed in but not kept.
  private FragmentZlzjStockListHomeBinding(@NonNull ProgressContent rootView,
      @NonNull IconFontView ifvArrow, @NonNull LinearLayout llOrder,
      @NonNull LinearLayout llOrderPop, @NonNull View llOrderPopBg,
      @NonNull LinearLayout llSelectorContainer, @NonNull LinearLayout llTabContainer,
      @NonNull LinearLayout llTitle, @NonNull MagicIndicator magicIndicatorTag,
      @NonNull ProgressContent progressContent, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvBkDownNum, @NonNull TextView tvBkUpNum,
      @NonNull TextView tvCurrentOrderDes, @NonNull TextView tvDay1Selector,
      @NonNull TextView tvDay20Selector, @NonNull TextView tvDay5Selector,
      @NonNull TextView tvDay60Selector, @NonNull TextView tvGnOption, @NonNull TextView tvJlc,
      @NonNull TextView tvJlr, @NonNull TextView tvRmkbTitle,
      @NonNull TextView tvYeOption, @NonNull VoteProgressView vpBk,
      @NonNull ConstraintLayout zlzjBkZdsContainer) {
    this.rootView = rootView;
    this.ifvArrow = ifvArrow;
    this.llOrder = llOrder;
    this.llOrderPop = llOrderPop;
    this.llOrderPopBg = llOrderPopBg;
    this.magicIndicatorTag = magicIndicatorTag;
    this.progressContent = progressContent;
    this.recyclerView = recyclerView;
    this.tvBkDownNum = tvBkDownNum;
    this.tvBkUpNum = tvBkUpNum;
    this.tvCurrentOrderDes = tvCurrentOrderDes;
    this.tvDay1Selector = tvDay1Selector;
    this.tvDay20Selector = tvDay20Selector;
    this.tvDay5Selector = tvDay5Selector;
    this.tvDay60Selector = tvDay60Selector;
    this.tvGnOption = tvGnOption;
    this.tvJlc = tvJlc;
    this.tvJlr = tvJlr;
    this.tvYeOption = tvYeOption;
    this.vpBk = vpBk;
    this.zlzjBkZdsContainer = zlzjBkZdsContainer;
  }

  @Override
  @NonNull
  public ProgressContent getRoot() {
    // Returns the view given to bind, already typed as ProgressContent, so callers need no cast of
    // their own.
    return rootView;
  }

  /**
   * Precondition: rootView must contain every id checked here, or a NullPointerException names the
   * first missing one. It must also be a ProgressContent, or the cast below throws
   * ClassCastException. Nothing is inflated; this only searches the given view tree.
   */
  @NonNull
  public static FragmentZlzjStockListHomeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed check breaks out of this labeled block to the error code after it. Reaching the
    // return means all lookups succeeded.
    missingId: {
      id = R.id.ifv_arrow;
      IconFontView ifvArrow = rootView.findViewById(id);
      if (ifvArrow == null) {
        break missingId;
      }

      id = R.id.ll_order;
      LinearLayout llOrder = rootView.findViewById(id);
      if (llOrder == null) {
        break missingId;
      }

      id = R.id.ll_order_pop;
      LinearLayout llOrderPop = rootView.findViewById(id);
      if (llOrderPop == null) {
        break missingId;
      }

      id = R.id.ll_order_pop_bg;
      View llOrderPopBg = rootView.findViewById(id);
      if (llOrderPopBg == null) {
        break missingId;
      }

      // Found only to confirm the layout has it. The view is not kept, yet its absence still makes
      // bind throw.
      id = R.id.ll_selector_container;
      LinearLayout llSelectorContainer = rootView.findViewById(id);
      if (llSelectorContainer == null) {
        break missingId;
      }

      id = R.id.ll_tab_container;
      LinearLayout llTabContainer = rootView.findViewById(id);
      if (llTabContainer == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.magic_indicator_tag;
      MagicIndicator magicIndicatorTag = rootView.findViewById(id);
      if (magicIndicatorTag == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast, so this step never breaks out and id keeps the
      // value of the previous lookup. A root that is not a ProgressContent throws
      // ClassCastException here, before the remaining ids are checked.
      ProgressContent progressContent = (ProgressContent) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_bk_down_num;
      TextView tvBkDownNum = rootView.findViewById(id);
      if (tvBkDownNum == null) {
        break missingId;
      }

      id = R.id.tv_bk_up_num;
      TextView tvBkUpNum = rootView.findViewById(id);
      if (tvBkUpNum == null) {
        break missingId;
      }

      id = R.id.tv_current_order_des;
      TextView tvCurrentOrderDes = rootView.findViewById(id);
      if (tvCurrentOrderDes == null) {
        break missingId;
      }

      id = R.id.tv_day1_selector;
      TextView tvDay1Selector = rootView.findViewById(id);
      if (tvDay1Selector == null) {
        break missingId;
      }

      id = R.id.tv_day20_selector;
      TextView tvDay20Selector = rootView.findViewById(id);
      if (tvDay20Selector == null) {
        break missingId;
      }

      id = R.id.tv_day5_selector;
      TextView tvDay5Selector = rootView.findViewById(id);
      if (tvDay5Selector == null) {
        break missingId;
      }

      id = R.id.tv_day60_selector;
      TextView tvDay60Selector = rootView.findViewById(id);
      if (tvDay60Selector == null) {
        break missingId;
      }

      id = R.id.tv_gn_option;
      TextView tvGnOption = rootView.findViewById(id);
      if (tvGnOption == null) {
        break missingId;
      }

      id = R.id.tv_jlc;
      TextView tvJlc = rootView.findViewById(id);
      if (tvJlc == null) {
        break missingId;
      }

      id = R.id.tv_jlr;
      TextView tvJlr = rootView.findViewById(id);
      if (tvJlr == null) {
        break missingId;
      }

      // Another presence-only check, like the three container lookups above.
      id = R.id.tv_rmkb_title;
      TextView tvRmkbTitle = rootView.findViewById(id);
      if (tvRmkbTitle == null) {
        break missingId;
      }

      id = R.id.tv_ye_option;
      TextView tvYeOption = rootView.findViewById(id);
      if (tvYeOption == null) {
        break missingId;
      }

      id = R.id.vp_bk;
      VoteProgressView vpBk = rootView.findViewById(id);
      if (vpBk == null) {
        break missingId;
      }

      id = R.id.zlzj_bk_zds_container;
      ConstraintLayout zlzjBkZdsContainer = rootView.findViewById(id);
      if (zlzjBkZdsContainer == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter, so rootView and progressContent
      // refer to the same object.
      return new FragmentZlzjStockListHomeBinding((ProgressContent) rootView, ifvArrow, llOrder,
          llOrderPop, llOrderPopBg, llSelectorContainer, llTabContainer, llTitle,
          magicIndicatorTag, progressContent, recyclerView, tvBkDownNum, tvBkUpNum,
          tvCurrentOrderDes, tvDay1Selector, tvDay20Selector, tvDay5Selector, tvDay60Selector,
          tvGnOption, tvJlc, tvJlr, tvRmkbTitle, tvYeOption, vpBk, zlzjBkZdsContainer);
    }
    // Example: if ll_order is absent, id still equals R.id.ll_order at the break. getResourceName
    // turns it into the package-qualified name for the message. Views later in the order are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
