/*
 * Fetches the day's hot stocks from the service returned by ServiceProvider.getSinaTouziService
 * and maps the reply into a Result holding a list of Quotation objects. The request runs on the io
 * scheduler, while the mapping and everything downstream run on the Android main thread. A failed
 * reply becomes a Result with code -1 and no data, and a successful one gets code 0 with one
 * Quotation per HotExamineStock.
 */
package com.brisazo.elderwand.quote.examine.content.hot;

import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.HotExamineStock;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.httpprovider.data.SinaResult;
import com.belromex.sina.data.Quotation;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class HotExamineApi {


    public Flowable<Result<List<Quotation>>> fetchHotStocks() {

        // subscribeOn puts the network call on an io thread; observeOn comes before map, so the
        // mapping below runs on the main thread, as does the subscriber.
        Flowable single = ServiceProvider.getSinaTouziService()
                .getTodayHot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SinaResult<List<HotExamineStock>>, Result<List<Quotation>>>() {
                    @Override
                    public Result<List<Quotation>> apply(SinaResult<List<HotExamineStock>> listSinaResult) {

                        Result<List<Quotation>> lr = new Result<>();
                        // Defaulting to -1 means a reply that is not successful comes out with
                        // code -1 and data left unset.
                        lr.code = -1;

                        if (listSinaResult.isSuccess()) {
                            lr.code = 0;

                            ArrayList<Quotation> list = new ArrayList<>();

                            List<HotExamineStock> result = listSinaResult.result.data;
                            for (HotExamineStock stock : result) {

                                // marketCode is a two-letter market prefix followed by the stock code
                                Quotation quotation = new Quotation();
                                quotation.name = stock.name;
                                // For a marketCode of "ab123456" the code is "123456" and the
                                // market is "ab"; a marketCode shorter than two characters throws
                                // StringIndexOutOfBoundsException, which RxJava turns into an
                                // error signal on the stream.
                                quotation.code = stock.marketCode.substring(2, stock.marketCode.length());
                                quotation.market = stock.marketCode.substring(0, 2);

                                list.add(quotation);
                            }
                            lr.data = list;
                        }

                        return lr;
                    }
                });
        return single;
    }
}
