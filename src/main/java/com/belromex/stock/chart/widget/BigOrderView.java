/*
 * Shows big-order trade data for one market code and price. It loads the data each time the view
 * becomes visible and disposes the request when the view is hidden or detached. A request runs on
 * the IO scheduler, and the reply comes back on the main thread. A successful reply with a
 * non-empty list is copied into a BigOrder and passed to BigOrderAdapter. An empty list or an API
 * error shows a lazily inflated error view instead.
 */
package com.belromex.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.retrofit2.ApiObserver;
import com.belromex.retrofit2.error.ApiException;
import com.belromex.stock.chart.R;
import com.belromex.stock.chart.api.BillSummaryFetcher;
import com.belromex.stock.chart.model.BigOrder;
import com.belromex.stock.chart.model.BillResult;
import com.belromex.stock.chart.model.SinaResult;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.widget.adapter.BigOrderAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.ArrayList;

public class BigOrderView extends FrameLayout {

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private BigOrderAdapter adapter;

    private ViewStub errorStub;

    private View errorView;

    private Disposable disposable;

    /**
     * Defaults used until setPrice and setMarketCode are called. The setters do not reload, so
     * they have to run before the view is made visible.
     */
    private float price = 26.48f;

    private String marketCode = "sz000651";

    public BigOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_big_order, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.rc_big_order);
        errorStub = (ViewStub) findViewById(R.id.vs_error);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        adapter = new BigOrderAdapter();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        applyTheme();
    }

    private void inflateErrorView() {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused.
        if (errorView == null) {
            errorView = errorStub.inflate();
            if (errorView instanceof TextView) {
                ((TextView) errorView).setTextColor(ChartTheme.defaultTheme.axisStyle.lineColor);
                errorView.setBackgroundColor(ChartTheme.defaultTheme.axisStyle.background);
            }
        }
    }

    private void loadBigOrder() {
        // Any request still running is cancelled first, so an older response cannot overwrite a
        // newer one.
        disposeRequest(disposable);
        Flowable<SinaResult<BillResult>> request = BillSummaryFetcher.getBillSummary(marketCode, price).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        ApiObserver<SinaResult<BillResult>> apiObserver = new ApiObserver<SinaResult<BillResult>>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        super.onApiError(e);
                        showError();
                    }

                    @Override
                    public void onNext(SinaResult<BillResult> result) {
                        // A reply that reports failure changes nothing, so the previous list and
                        // error state stay on screen.
                        if (result.isSuccess()) {
                            if (result.result.data.list != null && !result.result.data.list.isEmpty()) {
                                BigOrder order = new BigOrder();
                                BigOrder.BuySellData buySellData = new BigOrder.BuySellData();
                                // Buy, sell and neutral volumes from the reply are copied into the
                                // summary the adapter shows.
                                buySellData.buyValue = result.result.data.buyVolume;
                                buySellData.sellValue = result.result.data.sellVolume;
                                buySellData.neutralValue = result.result.data.neutralVolume;
                                order.buySellData = buySellData;
                                order.items = (ArrayList) result.result.data.list;
                                adapter.setBigOrder(order);
                                hideError();
                                adapter.notifyDataSetChanged();
                                hideError();
                            } else {
                                showError();
                            }
                        }
                    }
                };
        request.toObservable().subscribeWith(apiObserver);
        // The observer is kept as the disposable, so disposeRequest can cancel it later.
        disposable = (Disposable) apiObserver;
    }

    private void hideError() {
        inflateErrorView();
        errorView.setVisibility(GONE);
    }

    private void showError() {
        inflateErrorView();
        errorView.setVisibility(VISIBLE);
    }

    private void disposeRequest(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void applyTheme() {
        setBackgroundColor(ChartTheme.defaultTheme.axisStyle.background);
        if (errorView != null) {
            if (errorView instanceof TextView) {
                ((TextView) errorView).setTextColor(ChartTheme.defaultTheme.axisStyle.lineColor);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    public void setPrice(float price) {
        this.price = price;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeRequest(disposable);
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            loadBigOrder();
        } else {
            disposeRequest(disposable);
        }
    }
}
