package com.brisazo.elderwand.quote.search.fragment;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.support.tracking.SearchHistory;
import com.belromex.sina.data.Quotation;

import g.b.f_2;

import io.reactivex.android.b.a;

import java.util.List;

public class SearchDataSource {

    /**
     * Subscribes on an io-style scheduler and delivers results on the Android main thread.
     */
    public f_2<Result<List<Quotation>>> fetchHotQuotations() {
        return ServiceProvider.getNewsService().getVoucherService().O(g.b.j0.a.c()).x(a.a());
    }

    public f_2<List<Stock>> loadHistoryStocks() {
        // Emits the history once and never completes, so a subscriber waiting for completion will
        // wait indefinitely.
        return f_2.c(emitter -> emitter.onNext(SearchHistory.getHistory(QuoteManager.getAppContext())), g.b.a.BUFFER);
    }
}
