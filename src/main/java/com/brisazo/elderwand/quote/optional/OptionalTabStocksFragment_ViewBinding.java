/*
 * Looks up the fragment's stock list, empty-state, header, refresh and index-panel views inside a
 * given root view and stores them in the fragment's fields, then clears those fields again on
 * unbind. The constructor must run on the UI thread against the inflated layout. Unbind may be
 * called only once per binding.
 */
package com.brisazo.elderwand.quote.optional;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.optional.view.OpticalStockListHeadWrap;

/**
 * Holds the bound fragment only between construction and unbind; a null field marks the binding as
 * already cleared.
 */
public class OptionalTabStocksFragment_ViewBinding implements Unbinder {
  private OptionalTabStocksFragment fragment;

  @UiThread
  public OptionalTabStocksFragment_ViewBinding(OptionalTabStocksFragment target, View source) {
    this.fragment = target;

    // Only the list is optional: if the layout lacks this id, recyclerView is set to null instead
    // of failing, so fragment code must null-check it.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.rv_optional_stock_list, "field 'recyclerView'", RecyclerView.class);
    // Every other lookup is required and throws when the id is missing or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.noStocksContainer = Utils.findRequiredViewAsType(source, R.id.fl_no_data_container, "field 'noStocksContainer'", FrameLayout.class);
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.cl_data_container, "field 'dataContainer'", ConstraintLayout.class);
    target.opticalStockListHeadWrap = Utils.findRequiredViewAsType(source, R.id.oshw, "field 'opticalStockListHeadWrap'", OpticalStockListHeadWrap.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.topShadow = Utils.findRequiredViewAsType(source, R.id.in_top_shadow, "field 'topShadow'", ImageView.class);
    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.csl_top_container, "field 'viewGroup'", ViewGroup.class);
    target.indexPrice = Utils.findRequiredViewAsType(source, R.id.tv_index_price, "field 'indexPrice'", TextView.class);
    target.indexUpDownPercent = Utils.findRequiredViewAsType(source, R.id.tv_index_up_down_percent, "field 'indexUpDownPercent'", TextView.class);
    target.indexName = Utils.findRequiredViewAsType(source, R.id.tv_index_name, "field 'indexName'", TextView.class);
    target.indexTradeStatus = Utils.findRequiredViewAsType(source, R.id.tv_index_trade_status, "field 'indexTradeStatus'", TextView.class);
    // The three click containers are bound as plain View, so no class check is made for them.
    target.indexClickContainer = Utils.findRequiredView(source, R.id.view_index_click_container, "field 'indexClickContainer'");
    target.ivDingPan = Utils.findRequiredViewAsType(source, R.id.iv_dingpan, "field 'ivDingPan'", ImageView.class);
    target.dingpanClickContainer = Utils.findRequiredView(source, R.id.view_dingpan_click_container, "field 'dingpanClickContainer'");
    target.ivDaShi = Utils.findRequiredViewAsType(source, R.id.iv_dashi, "field 'ivDaShi'", ImageView.class);
    target.bigEventClickContainer = Utils.findRequiredView(source, R.id.view_big_event_click_container, "field 'bigEventClickContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionalTabStocksFragment target = this.fragment;
    // A second unbind fails fast instead of silently nulling fields on a fragment that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Clearing every field drops the fragment's references to the old view tree, so fragment code
    // must not touch these views after unbind.
    target.recyclerView = null;
    target.noStocksContainer = null;
    target.dataContainer = null;
    target.opticalStockListHeadWrap = null;
    target.refreshLayout = null;
    target.topShadow = null;
    target.viewGroup = null;
    target.indexPrice = null;
    target.indexUpDownPercent = null;
    target.indexName = null;
    target.indexTradeStatus = null;
    target.indexClickContainer = null;
    target.ivDingPan = null;
    target.dingpanClickContainer = null;
    target.ivDaShi = null;
    target.bigEventClickContainer = null;
  }
}
