/*
 * Shows the watchlist stocks in a list where they can be reordered by long-press drag, pinned,
 * multi-selected and deleted, then saved on completion. onCreate binds the views, builds the
 * ItemDragAdapter and wires its drag, selection and pin callbacks in initViews; the presenter
 * fills the adapter through showStocks. Each selection change flows through onSelectionChanged to
 * refreshSelectButtons, which keeps the select-all/cancel label and the delete button's state in
 * step. Deletion goes through a confirmation dialog that hands the selected stocks to the
 * presenter, and the complete button saves the adapter's current order before leaving.
 */
package com.brisazo.elderwand.quote.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.lorneza.data.Stock;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.QBaseActivity;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.setting.adapter.ItemDragAdapter;
import com.brisazo.elderwand.quote.setting.view.OptionalStockSettingTitleBar;
import com.brisazo.elderwand.quote.dialog.LiveHintDialog;
import com.belromex.mvpframework.view.BaseView;
import com.belromex.skin.SkinConfig;
import com.belromex.skin.SkinManager;

import java.util.List;

/**
 * desc: 长按拖动自选股
 **/
@NBSInstrumented
public class OptionalStockSettingActivity extends QBaseActivity implements BaseView, ItemDragAdapter.OnStockTopListener,
        View.OnClickListener, OptionalStockSettingTitleBar.TitleBarListener, ItemDragAdapter.OnSelectionChangeListener, LiveHintDialog.ButtonClickListener {
    /**
     * Created in onCreate before initViews, which depends on it; it holds the shown list, the
     * selection and the drag state.
     */
    private ItemDragAdapter adapter;
    private ItemDragAndSwipeCallback dragCallback;
    private ItemTouchHelper itemTouchHelper;
    private Unbinder unbinder;
    /**
     * Built once in initViews and shown on each delete tap; its button listener is this activity.
     */
    private LiveHintDialog deleteDialog;

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.tv_select_or_cancel)
    TextView leftTextContainer;
    @BindView(R.id.tv_delete)
    TextView rightTextContainer;
    @BindView(R.id.title_bar)
    OptionalStockSettingTitleBar titleBar;

    // 上阴影
    @BindView(R.id.in_top_shadow)
    ImageView topShadow;
    // 上分割线
    @BindView(R.id.v_top_tab_cutline)
    View topCutLine;

    /**
     * Remembers where a drag began so that, when it ends, the adapter gets the whole move from
     * start to final position in one onItemMoved call; the dragged holder is marked as dragging at
     * start and unmarked at end.
     */
    OnItemDragListener itemDragListener = new OnItemDragListener() {
        private int fromPosition = 0;

        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            adapter.updateDragState((ItemDragAdapter.OptionalStockSettingViewHolder) viewHolder, true);
            fromPosition = pos;
        }

        // Intermediate moves need no handling, since only the start and end positions are reported
        // to the adapter.
        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            adapter.updateDragState((ItemDragAdapter.OptionalStockSettingViewHolder) viewHolder, false);
            adapter.onItemMoved(fromPosition, pos);
        }
    };

    private void hideTopCutLine() {
        topCutLine.setVisibility(View.INVISIBLE);
    }

    private void hideTopShadow() {
        topShadow.setVisibility(View.INVISIBLE);
    }

    /**
     * Order matters: the touch helper is attached to the list and passed to enableDragItem before
     * long-press dragging is switched on, and refreshSelectButtons runs last so the bottom buttons
     * match the adapter's selection from the start.
     */
    private void initViews() {
        dragCallback = new ItemDragAndSwipeCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // 开启拖拽
        adapter.enableDragItem(itemTouchHelper);
        adapter.setOnItemDragListener(itemDragListener);
        adapter.setSelectionListener(this);
        adapter.setToggleDragOnLongPress(true);
        adapter.setStickListener(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 滑动RecyclerView时动态改变阴影/分割线的显示
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onRecyclerScrolled(dy);
            }
        });
        leftTextContainer.setOnClickListener(this);
        rightTextContainer.setOnClickListener(this);
        titleBar.setCompleteClickListener(this);
        deleteDialog = new LiveHintDialog(this);
        deleteDialog.setListener(this);
        deleteDialog.setTitleText(getString(R.string.text_optional_stock_setting_whether_delete_stock));
        deleteDialog.setContent("");
        deleteDialog.setLeftText(getString(R.string.cancel));
        deleteDialog.setRightText(getString(R.string.confirm));

        refreshSelectButtons();
    }

    /**
     * Only vertical movement matters. The first two clauses reduce to "not at the top", so the
     * shadow shows whenever the list can scroll back up, or when it moves down with more content
     * below; otherwise the cut line shows. Example: at the top with dy = -8, upScroll is false and
     * dy > 0 fails, so the shadow hides and the line appears.
     */
    private void onRecyclerScrolled(int dy) {
        // 发生了垂直滚动
        if (dy != 0 && recyclerView != null) {
            // 可以向上滑动
            boolean downScroll = recyclerView.canScrollVertically(1);
            // 可以向下滑动
            boolean upScroll = recyclerView.canScrollVertically(-1);

            // 不在顶部时，显示上方的阴影，隐藏分割线
            if ((downScroll && upScroll) || (!downScroll && upScroll) ||
                    (downScroll && dy > 0)) {
                showTopShadow();
                hideTopCutLine();
            } else if (!downScroll || dy <= 0) {
                // 不能向上滑动了，显示分割线
                hideTopShadow();
                showTopCutLine();
            }
        }
    }

    private void showTopCutLine() {
        topCutLine.setVisibility(View.VISIBLE);
    }

    private void showTopShadow() {
        topShadow.setVisibility(View.VISIBLE);
    }

    /**
     * The left label reads cancel only when every item is selected and the list isn't empty: 4 of
     * 4 selected gives cancel, while 0 of 0 gives select all. Delete is disabled when nothing is
     * selected, and the two grays for enabled and disabled swap with the skin.
     */
    private void refreshSelectButtons() {
        String text;
        if (adapter.getSelectedStocks().size() == adapter.getItemCount() && adapter.getSelectedStocks().size() != 0) {
            text = getResources().getString(R.string.text_optional_stock_setting_cancel);
        } else {
            text = getResources().getString(R.string.text_optional_stock_setting_select_all);
        }

        leftTextContainer.setText(text);

        if (adapter.getSelectedStocks().size() == 0) {
            rightTextContainer.setClickable(false);
            rightTextContainer.setEnabled(false);
            rightTextContainer.setTextColor(Color.parseColor(!isDarkSkin() ? "#cccccc" : "#666666"));
        } else {
            rightTextContainer.setClickable(true);
            rightTextContainer.setEnabled(true);
            rightTextContainer.setTextColor(Color.parseColor(!isDarkSkin() ? "#666666" : "#cccccc"));
        }
    }

    @Override
    public void onLeftClick() {

    }

    /**
     * The adapter's current list, in its on-screen order, goes to saveStocks before clearAll runs
     * and the screen closes.
     */
    @Override
    public void onComplete() {
        ((OptionalStockSettingPresenter) presenter).saveStocks(adapter.getData());
        adapter.clearAll();
        handleBack();
    }

    @Override
    public OptionalStockSettingPresenter createPresenter() {
        return new OptionalStockSettingPresenter(getApplicationContext(), this);
    }

    /**
     * The presenter removes the selected stocks from its list and resends it through showStocks;
     * the left label is reset to select all.
     */
    @Override
    public void onRightClick() {
        ((OptionalStockSettingPresenter) presenter).removeStocks(adapter.getSelectedStocks());
        leftTextContainer.setText(getResources().getString(R.string.text_optional_stock_setting_select_all));
    }

    /**
     * Pin toggles go through the presenter, so the reordered list comes back through showStocks.
     */
    @Override
    public void onStickChanged(Stock stock, int pos) {
        ((OptionalStockSettingPresenter) presenter).toggleTop(stock, pos);
    }

    /** The dark skin is the one named "dark", as the web pages' theme parameter reads it. */
    private boolean isDarkSkin() {
        SkinConfig skinConfig = SkinManager.getInstance().getSkinConfig();
        return skinConfig != null && "dark".equals(skinConfig.skinName);
    }

    /**
     * Entry point the presenter uses to replace what the list shows.
     */
    public void showStocks(List<Stock> stocks) {
        adapter.setStocks(stocks);
    }

    @Override
    public void onSelectionChanged() {
        refreshSelectButtons();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.tv_select_or_cancel) {
            // withAll is false only when every item is already selected, so a tap on a fully
            // selected list clears the selection and any other tap selects all; for example, 2 of
            // 5 selected gives true.
            boolean withAll = adapter.getSelectedStocks().size() != adapter.getItemCount();
            adapter.selectAll(withAll);
            refreshSelectButtons();
        } else if (view.getId() == R.id.tv_delete) {
            deleteDialog.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optional_stock_setting);
        // Binding must come before initViews, which uses the bound views, and the adapter must
        // exist before initViews too.
        unbinder = ButterKnife.bind(this);
        adapter = new ItemDragAdapter();
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Both skin hooks return false; the button colors on this screen are picked by isDarkSkin in
     * refreshSelectButtons.
     */
    @Override
    protected boolean isSkinEnabled() {
        return false;
    }

    @Override
    protected boolean isSkinDisabledOnResume() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; unbind throws if called a second time, so it runs once
        // here.
        unbinder.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Each lifecycle hook wraps its super call in begin and end calls to the monitoring agent.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
