/*
 * Screen listing every dividend distribution of one stock. createIntent stores the Stock in the
 * Intent under KEY_STOCK, and onCreate reads it back, sets up the list with a ComDividentAdapter
 * and calls loadDividends. loadDividends sends an F10 query with only the dividend section and
 * shows the ProgressContent's progress state. On the main thread it then switches to content,
 * empty or error. The running subscription is kept in disposable, so a retry cancels it and
 * onDestroy disposes it. The activity also serves as the adapter's SkinResourceProvider.
 */
package com.brisazo.elderwand.quote.detail.introduction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.appframework.widget.ProgressContent;
import com.belromex.skin.SkinManager;
import com.belromex.skin.SkinResourceProvider;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.F10Param;
import com.brisazo.elderwand.httpprovider.data.F10Result;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QBaseActivity;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.lorneza.data.Stock;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * All dividend distributions of one stock (the "more" of the company summary's dividends), from
 * the F10 dividend query.
 */
public class ComDividentActivity extends QBaseActivity implements SkinResourceProvider {
    /**
     * createIntent writes the extra under this key and onCreate reads it back with
     * getParcelableExtra.
     */
    private static final String KEY_STOCK = "key_quotation";

    private Stock stock;
    private ComDividentAdapter adapter;
    private ProgressContent progressContent;
    private Disposable disposable;

    public static Intent createIntent(Activity activity, Stock stock) {
        Intent intent = new Intent(activity, ComDividentActivity.class);
        intent.putExtra(KEY_STOCK, stock);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_divident);
        // Null when the Intent lacks the extra; loadDividends then shows the empty state and sends
        // no query.
        stock = getIntent().getParcelableExtra(KEY_STOCK);
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.text_com_divident_title));
        }
        progressContent = findViewById(R.id.progress_content);
        // A click on the progress view runs loadDividends again, which first cancels any load
        // still running.
        progressContent.setProgressItemClickListener(this::loadDividends);
        RecyclerView recyclerView = findViewById(R.id.rv_com_divident);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the SkinResourceProvider, so row colours come from
        // getSkinColor below.
        adapter = new ComDividentAdapter(this);
        recyclerView.setAdapter(adapter);
        loadDividends();
    }

    private void loadDividends() {
        if (stock == null) {
            progressContent.showEmpty();
            return;
        }
        // Cancels the earlier request so that its late result cannot overwrite the newer one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        progressContent.showProgress();
        F10Param param = new F10Param.Builder(stock.getMarketCode()).withComDividents().build();
        ResultSubscriber<F10Result> subscriber = new ResultSubscriber<F10Result>() {
            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                progressContent.showError();
            }

            @Override
            public void onNext(F10Result result) {
                // A null result, a null list and an empty list all lead to the empty state.
                if (result == null || result.comDividents == null || result.comDividents.isEmpty()) {
                    progressContent.showEmpty();
                } else {
                    adapter.setData(result.comDividents);
                    progressContent.showContent();
                }
            }
        };
        ServiceProvider.getYwaSinaProxyService().queryF10(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
        // subscribeWith returns the subscriber itself, which is the Disposable kept for a retry or
        // onDestroy to cancel.
        disposable = subscriber;
    }

    @Override
    protected void onDestroy() {
        // Disposing stops delivery, so the callbacks no longer touch the views after destruction.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int getSkinColor(int resId) {
        // Colours and skin drawables come from the current skin, while getDefaultDrawable takes
        // the plain resource.
        return SkinManager.getInstance().getColor2(resId);
    }

    @Override
    public Drawable getSkinDrawable(int resId) {
        return SkinManager.getInstance().getDrawable2(resId);
    }

    @Override
    public Drawable getDefaultDrawable(int resId) {
        return ContextCompat.getDrawable(this, resId);
    }
}
