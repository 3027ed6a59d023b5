/*
 * Loads the DZJY home data. It first resolves a trade day, then fetches the header and the trend
 * list together and merges them into a single Result. On the main thread, each piece goes through
 * postEvent to dispatchEvent, which passes it to the view. Each loadData call disposes the
 * previous load, and onDestroy disposes the last one, so a stale response cannot reach the view.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYTrend
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.android.schedulers.AndroidSchedulers
import org.joda.time.LocalDateTime

class DZJYHomePresenter(view: DZJYOverviewView) : StockSubscribeFragmentPresenter<DZJYOverviewView>(view) {
    /**
     * Holds the most recent load so it can be cancelled.
     */
    private var subscription: Disposable? = null

    private fun fetchTradeDay(time: LocalDateTime?): Flowable<LocalDateTime> {
        // With no time given, the server's day value in seconds is multiplied by 1000 and read in
        // the default zone. For example, 1_700_000_000 becomes 1_700_000_000_000 ms. In both
        // branches the time is moved to 23:59:59.999 of that day.
        return if (time == null) ServiceProvider.getStockService().dzjyDay.map {
            LocalDateTime(1000L * it.data).withTime(23, 59, 59, 999)
        }
        else Flowable.just(time.withTime(23, 59, 59, 999))
    }

    fun loadData(time: LocalDateTime?) {
        subscription?.dispose()
        // The header and trends are requested only after the trade day has resolved.
        subscription = fetchTradeDay(time)
                .flatMap { tradeDay ->
                    val headerDtoO = ServiceProvider.getStockService().getHeaderDto(XuanGuHomeType.DZJY.value)
                    val dzjyTrendsO = ServiceProvider.getStockService().dzjyTrend
                    // zip pairs one header result with one trend result. The merged list holds the
                    // trade day at index 0, the header at 1 and the trends at 2, which are the
                    // indexes onNext reads.
                    Flowable.zip(headerDtoO, dzjyTrendsO, BiFunction<Result<HeaderDto>, Result<List<DZJYTrend>>, Result<List<Any>>> { t1, t2 ->
                        Result<List<Any>>().apply {
                            if (t1.isSuccess && t2.isSuccess) {
                                code = 0
                                data = listOf(tradeDay, t1.data, t2.data)
                            } else {
                                // When both requests fail, the header's code and message are
                                // reported.
                                if(!t1.isSuccess){
                                    code = t1.code
                                    message = t1.message
                                }else{
                                    code = t2.code
                                    message = t2.message
                                }
                            }
                        }
                    })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<List<Any>>>() {
                    // API errors show the error state. A non-success Result that reaches onNext
                    // does the same.
                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)
                        showError()
                    }

                    override fun onNext(t: Result<List<Any>>) {
                        if (t.isSuccess) {
                            // The events fire as header, then trade day, then trends, and
                            // showContent runs last.
                            postEvent("showHeaderDto", t.data[1])
                            postEvent("updateTradeDay", t.data[0])
                            postEvent("showDzjyTrendData", t.data[2])
                            showContent()
                        } else showError()
                    }
                })
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        subscription?.dispose()
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        // The base presenter handles the event first. The keys here match those posted in onNext,
        // and each payload is the single value passed there.
        super.dispatchEvent(key, *data)
        when (key) {
            "updateTradeDay" -> {
                view.setTradeDate(data[0] as LocalDateTime)
            }
            "showHeaderDto" -> {
                view.showHeader(data[0] as HeaderDto)
            }
            "showDzjyTrendData" -> {
                view.showTrends(data[0] as List<DZJYTrend>)
            }
        }
    }
}
