/*
 * Loads the LHB home data for a trade day and hands the pieces to an LHBHotPlateView. The trade
 * day comes from the server when none is given, or from parsing the argument. LhbDataFlatMapper
 * then fetches the header and hot plates together. Results are posted as events and routed back
 * through dispatchEvent to the view. Only one load is active at a time, and it is disposed on
 * destroy.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.joda.time.LocalDateTime

class LHBHomePresenter(view: LHBHotPlateView) :
    StockSubscribeFragmentPresenter<LHBHotPlateView>(view) {

    private var disposable: Disposable? = null

    /**
     * Both branches yield an end-of-day LocalDateTime. Server milliseconds go through
     * TradeDayMapper, and a given string is set to 23:59:59.999. A non-blank tradeDay must be
     * ISO-parsable, because parsing runs here, outside the stream's error handling.
     */
    private fun fetchTradeDay(tradeDay: String?) =
        if (tradeDay.isNullOrBlank()) {
            ServiceProvider.getStockService().timeOfDragan.map(TradeDayMapper)
        } else {
            Flowable.just(LocalDateTime.parse(tradeDay).withTime(23, 59, 59, 999))
        }

    fun loadLhbData(tradeDay: String?) {
        // Cancels the previous request so a late response cannot overwrite a newer day's data.
        disposable?.dispose()
        disposable = fetchTradeDay(tradeDay).flatMap(LhbDataFlatMapper).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<List<Any>>>() {
                override fun onNext(t: Result<List<Any>>) {
                    if(t.isSuccess){
                        // Indices follow LhbDataFlatMapper's list: 0 trade day, 1 header, 2 hot
                        // plates.
                        postEvent("showHeaderDto", t.data[1])
                        postEvent("showHotPlates", t.data[2])
                        postEvent("updateTradeDay", t.data[0])
                        showContent()
                    }else    {
                        showError()
                    }

                }

                override fun onApiError(e: ApiException?) {
                    super.onApiError(e)
                    showError()
                }
            })
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        disposable?.dispose()
    }

    /**
     * data[0] is cast to the type posted for each key; other keys only reach the superclass.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            "showHeaderDto" -> {
                view.showHeader(data[0] as HeaderDto)
            }
            "showHotPlates" -> {
                view.showHotPlate(data[0] as LHBHotPlate)
            }
            "updateTradeDay" -> {
                view.showDate(data[0] as LocalDateTime)
            }
        }
    }

}
