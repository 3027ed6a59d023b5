/*
 * Extends the base binding, so an IndexFragment gets the base fragment's four views plus its own
 * index-screen views and one click handler on tv_add_optional. Optional lookups leave a field null
 * when the layout lacks that id, so IndexFragment must null-check those fields. Required lookups
 * throw at bind time instead. unbind clears this class's fields and the listener, then defers to
 * the base unbind for the shared ones.
 */
package com.brisazo.elderwand.quote.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.GuessUpDownView;
import com.brisazo.elderwand.quote.view.QuoteTitleBar;
import com.brisazo.vision.iconfont.IconFontView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class IndexFragment_ViewBinding extends BaseQuotationFragment_ViewBinding {
  /**
   * Kept apart from the base's private target so this class can null its own fields; both are
   * cleared on unbind.
   */
  private IndexFragment target;

  /**
   * Held only so unbind can detach the click listener from the same view.
   */
  private View addOptionalView;

  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    // Binds the base fields first, including bottomContainerView to fl_bottom_container;
    // assignments below can then replace them.
    super(target, source);

    this.target = target;

    View view;
    // findOptionalViewAsType returns null for an absent id instead of throwing, so these fields
    // are null in layouts without them.
    target.nestedScrollView = Utils.findOptionalViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.viewPageContainerView = Utils.findOptionalViewAsType(source, R.id.ll_view_page_container, "field 'viewPageContainerView'", ConstraintLayout.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tab_layout, "field 'tabLayout'", MagicIndicator.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);
    // Unlike most of the text fields around it, pankouContainer is required, so its layout must
    // always have this id.
    target.pankouContainer = Utils.findRequiredViewAsType(source, R.id.pankou_container, "field 'pankouContainer'", ViewGroup.class);
    target.currentPrice = Utils.findOptionalViewAsType(source, R.id.tv_current_price, "field 'currentPrice'", TextView.class);
    target.change = Utils.findOptionalViewAsType(source, R.id.tv_change, "field 'change'", TextView.class);
    target.changePercent = Utils.findOptionalViewAsType(source, R.id.tv_change_percent, "field 'changePercent'", TextView.class);
    target.preClosePrice = Utils.findOptionalViewAsType(source, R.id.tv_zs, "field 'preClosePrice'", TextView.class);
    target.openPrice = Utils.findOptionalViewAsType(source, R.id.tv_jk, "field 'openPrice'", TextView.class);
    target.topShadow = Utils.findRequiredViewAsType(source, R.id.in_top_shadow, "field 'topShadow'", ImageView.class);
    target.commitMoney = Utils.findOptionalViewAsType(source, R.id.tv_cje, "field 'commitMoney'", TextView.class);
    target.zhenfu = Utils.findOptionalViewAsType(source, R.id.tv_zhenfu, "field 'zhenfu'", TextView.class);
    target.highest = Utils.findOptionalViewAsType(source, R.id.tv_zuigao, "field 'highest'", TextView.class);
    target.lowest = Utils.findOptionalViewAsType(source, R.id.tv_zuidi, "field 'lowest'", TextView.class);
    target.commitNumber = Utils.findOptionalViewAsType(source, R.id.tv_chengjiaoliang, "field 'commitNumber'", TextView.class);
    target.upNums = Utils.findOptionalViewAsType(source, R.id.tv_zjs, "field 'upNums'", TextView.class);
    target.downNums = Utils.findOptionalViewAsType(source, R.id.tv_djs, "field 'downNums'", TextView.class);
    target.equalNums = Utils.findOptionalViewAsType(source, R.id.tv_pjs, "field 'equalNums'", TextView.class);
    target.pointer = Utils.findOptionalViewAsType(source, R.id.iv_pointer, "field 'pointer'", ImageView.class);
    target.tvDate = Utils.findOptionalViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvSuggest = Utils.findOptionalViewAsType(source, R.id.tv_today_suggest, "field 'tvSuggest'", TextView.class);
    // The description string only appears in the exception thrown when the view is missing;
    // castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_add_optional, "method 'onAddOptional'");
    target.addOptional = Utils.castView(view, R.id.tv_add_optional, "field 'addOptional'", TextView.class);
    addOptionalView = view;
    // The debouncing listener drops rapid repeat clicks. Each accepted click is wrapped in
    // enter/exit instrumentation around onAddOptional.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onAddOptional(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.bottomShadow = Utils.findRequiredViewAsType(source, R.id.bottom_shadow, "field 'bottomShadow'", ImageView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", ViewFlipper.class);
    target.llPublish = Utils.findRequiredViewAsType(source, R.id.ll_publish, "field 'llPublish'", LinearLayout.class);
    // Untyped lookup: any View type is accepted for these required fields.
    target.seeMoreCommentView = Utils.findRequiredView(source, R.id.ll_comment_container, "field 'seeMoreCommentView'");
    target.danmuCountView = Utils.findRequiredViewAsType(source, R.id.tv_danmu_count, "field 'danmuCountView'", TextView.class);
    target.tradeView = Utils.findRequiredView(source, R.id.ll_trade_container, "field 'tradeView'");
    // Same title_bar id as the base's titleBar, so both fields point to one view.
    target.quoteTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'quoteTitleBar'", QuoteTitleBar.class);
    target.recordSame = Utils.findRequiredView(source, R.id.layout_record_same, "field 'recordSame'");
    target.advertisingCloseView = Utils.findRequiredView(source, R.id.ifv_advertising_close, "field 'advertisingCloseView'");
    target.advertisingContainerView = Utils.findRequiredView(source, R.id.csl_advertising_container, "field 'advertisingContainerView'");
    target.advertisingTextView = Utils.findRequiredViewAsType(source, R.id.tv_advertising, "field 'advertisingTextView'", TextView.class);
    target.warningView = Utils.findRequiredView(source, R.id.ll_warning_container, "field 'warningView'");
    target.warningIfvView = Utils.findRequiredViewAsType(source, R.id.ifv_warning, "field 'warningIfvView'", IconFontView.class);
    target.warningStatusView = Utils.findRequiredViewAsType(source, R.id.tv_warning_status, "field 'warningStatusView'", TextView.class);
    // Rebinds the base's bottomContainerView to ll_danmu_container, replacing the
    // fl_bottom_container view set by the base binding.
    target.bottomContainerView = Utils.findRequiredViewAsType(source, R.id.ll_danmu_container, "field 'bottomContainerView'", ViewGroup.class);
    target.guessUpDownView = Utils.findRequiredViewAsType(source, R.id.guess_up_down, "field 'guessUpDownView'", GuessUpDownView.class);
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // A second unbind throws here, before super.unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.viewPageContainerView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.pankouContainer = null;
    target.currentPrice = null;
    target.change = null;
    target.changePercent = null;
    target.preClosePrice = null;
    target.openPrice = null;
    target.topShadow = null;
    target.commitMoney = null;
    target.zhenfu = null;
    target.highest = null;
    target.lowest = null;
    target.commitNumber = null;
    target.upNums = null;
    target.downNums = null;
    target.equalNums = null;
    target.pointer = null;
    target.tvDate = null;
    target.tvSuggest = null;
    target.addOptional = null;
    target.bottomShadow = null;
    target.viewFlipper = null;
    target.llPublish = null;
    target.seeMoreCommentView = null;
    target.danmuCountView = null;
    target.tradeView = null;
    target.quoteTitleBar = null;
    target.recordSame = null;
    target.advertisingCloseView = null;
    target.advertisingContainerView = null;
    target.advertisingTextView = null;
    target.warningView = null;
    target.warningIfvView = null;
    target.warningStatusView = null;
    target.bottomContainerView = null;
    target.guessUpDownView = null;

    // Removing the listener ends the view's hold on the fragment through the anonymous listener,
    // which captures target.
    addOptionalView.setOnClickListener(null);
    addOptionalView = null;

    // Clears the base fields, bottomContainerView and titleBar among them, and throws if the base
    // was already unbound.
    super.unbind();
  }
}
