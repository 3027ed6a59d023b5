/*
 * Screen listing the shareholders of one stock's first report period. createIntent stores the
 * Stock under KEY_STOCK, and onCreate reads it, sets up a StockHolderAdapter list and calls
 * loadHolders. loadHolders sends an F10 query with only the shareholder section. On the main
 * thread it then switches the ProgressContent between progress, content, empty and error. The
 * subscriber is kept in disposable, so a retry cancels the previous load and onDestroy ends it.
 */
package com.brisazo.elderwand.quote.detail.introduction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.F10Param;
import com.brisazo.elderwand.httpprovider.data.F10Result;
import com.brisazo.elderwand.httpprovider.data.StockHolder;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QBaseActivity;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.lorneza.data.Stock;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The ten largest shareholders of one stock in the newest report (the "more" of the company
 * summary's shareholders), from the F10 shareholder query.
 */
public class StockHolderActivity extends QBaseActivity {
    /**
     * createIntent writes the extra under this key and onCreate reads it back; the text is the
     * same as ComDividentActivity's key.
     */
    private static final String KEY_STOCK = "key_quotation";

    private Stock stock;
    private StockHolderAdapter adapter;
    private ProgressContent progressContent;
    private Disposable disposable;

    public static Intent createIntent(Activity activity, Stock stock) {
        Intent intent = new Intent(activity, StockHolderActivity.class);
        intent.putExtra(KEY_STOCK, stock);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_holder);
        // Null when the extra is missing; loadHolders then shows the empty state without querying.
        stock = getIntent().getParcelableExtra(KEY_STOCK);
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.text_stock_holder_title));
        }
        progressContent = findViewById(R.id.progress_content);
        // A click on the progress view runs loadHolders again.
        progressContent.setProgressItemClickListener(this::loadHolders);
        RecyclerView recyclerView = findViewById(R.id.rv_stock_holder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StockHolderAdapter();
        recyclerView.setAdapter(adapter);
        loadHolders();
    }

    private void loadHolders() {
        if (stock == null) {
            progressContent.showEmpty();
            return;
        }
        // Cancels any earlier load so that only the newest request fills the list.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        progressContent.showProgress();
        F10Param param = new F10Param.Builder(stock.getMarketCode()).withStockHolder().build();
        ResultSubscriber<F10Result> subscriber = new ResultSubscriber<F10Result>() {
            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                progressContent.showError();
            }

            @Override
            public void onNext(F10Result result) {
                // The newest report comes first in the server's map.
                if (result == null || result.stockHolders == null || result.stockHolders.isEmpty()) {
                    progressContent.showEmpty();
                    return;
                }
                // Only the first period's list is shown. If that list is empty, the content state
                // still appears with no rows.
                List<StockHolder> newest = result.stockHolders.values().iterator().next();
                adapter.setHolders(newest);
                progressContent.showContent();
            }
        };
        ServiceProvider.getYwaSinaProxyService().queryF10(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
        // subscribeWith hands back the subscriber, kept as the Disposable for cancelling.
        disposable = subscriber;
    }

    @Override
    protected void onDestroy() {
        // Disposing on destroy stops the callbacks from touching the views afterwards.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
