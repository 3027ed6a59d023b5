/*
 * Loads a paged, sorted ranking from the stock service and hands the rows to a DZJYStockView.
 * requestRanking builds the request, keeps one live subscription and, on the main thread, either
 * posts the rows as an event or sets the page state. dispatchEvent turns those event keys into
 * view calls. pageNumber is the shared paging state: a refresh resets it to 1 and each successful
 * append raises it by one.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import org.joda.time.LocalDateTime

class DZJYStockRankingPresenter(view: DZJYStockView) : StockSubscribeFragmentPresenter<DZJYStockView>(view) {

    /**
     * Last page loaded. Only a successful append advances it, so a failed append retries the same
     * page next time.
     */
    private var pageNumber = 1

    /**
     * Read each time a request is built. STOCK sends listType 1 and HY sends 2.
     */
    var listType = ListType.STOCK
    /**
     * Only the latest request is kept, so starting a new one disposes the previous request before
     * replacing the handle.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null

    /**
     * Maps a sort type to the server's field name. A type with no entry here falls to the else
     * branch.
     */
    private fun sortFieldName(sortType: RankingSortType): String {
        return when (sortType) {
            RankingSortType.SBCS -> "Num"
            RankingSortType.LTSZ -> "CirValue"
            RankingSortType.ZDF_5 -> "FiveUpDown"
            RankingSortType.ZYL -> "DistRatio"
            RankingSortType.CJZB -> "TradeRatio"
            RankingSortType.CJL -> "Volume"
            RankingSortType.ZDF -> "UpDown"
            else -> ""
        }
    }

    /**
     * A refresh asks for page 1; loadMore asks for pageNumber + 1. For example, after a refresh it
     * sends 2, and on success pageNumber becomes 2, so the next append sends 3. Each page holds up
     * to 20 rows.
     */
    fun requestRanking(
        loadMore: Boolean,
        tradeDate: LocalDateTime,
        sortType: RankingSortType,
        dayType: Int,
        descending: Boolean
    ) {
        // tradeDay is in whole seconds: the local date-time is converted in the default time zone
        // and its milliseconds are divided by 1000, so 1700000000999 becomes 1700000000.
        val params = mapOf(
            "listType" to if (listType == ListType.STOCK) 1 else 2,
            "pageSize" to if (loadMore) pageNumber + 1 else 1,
            "limit" to 20,
            "dayType" to dayType,
            "tradeDay" to tradeDate.toDateTime().millis / 1000,
            "secondsSort" to mapOf(
                "orderDirection" to if (descending) {
                    "desc"
                } else {
                    "asc"
                },
                "orderType" to sortFieldName(sortType)
            )
        )
        disposable?.dispose()
        disposable = ServiceProvider.getStockService()
            .getBigDealRank(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<DZJYRankingData>>() {
                // On failure, an append reports only the load-more error and leaves the list and
                // page state alone, while a refresh shows the error state.
                override fun onApiError(e: ApiException?) {
                    super.onApiError(e)
                    if (loadMore) {
                        dispatchIfCreated(EVENT_KEY_SHOW_MORE_ERROR)
                    } else {
                        showError()
                    }
                }

                override fun onNext(t: Result<DZJYRankingData>) {
                    if (t.isSuccess) {
                        // A successful result with null data counts as an empty list.
                        val items = t.data?.sectorInst ?: ArrayList()
                        if (loadMore) {
                            pageNumber++
                            postEvent(EVENT_KEY_SHOW_MORE_STOCKS, items)
                        } else {
                            pageNumber = 1
                            // The list is replaced before the page state is chosen, even when that
                            // state is empty.
                            postEvent(EVENT_KEY_SHOW_STOCKS, items)
                            if (items.isEmpty()) {
                                // 数据为空
                                showEmpty()
                            } else {
                                showContent()
                            }
                        }
                    } else {
                        if (loadMore) {
                            dispatchIfCreated(EVENT_KEY_SHOW_MORE_ERROR)
                        } else {
                            showError()
                        }
                    }
                }
            })
    }

    /**
     * Maps the event keys from requestRanking to view calls; for the list keys, data[0] must be
     * the row list.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            EVENT_KEY_SHOW_STOCKS -> {
                view.showStocks(data[0] as List<DZJYRankingData.StockData>)
            }
            EVENT_KEY_SHOW_MORE_STOCKS -> {
                view.appendStocks(data[0] as List<DZJYRankingData.StockData>)
            }
            EVENT_KEY_SHOW_MORE_ERROR -> {
                view.showLoadMoreError()
            }
        }
    }

    /**
     * Cancels a pending request on stop, so no late response reaches the view; pageNumber is kept.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposable?.dispose()
    }

    companion object {

        private const val EVENT_KEY_SHOW_STOCKS = "showDZJYStocks"

        private const val EVENT_KEY_SHOW_MORE_STOCKS = "showMoreDZJYStocks"

        private const val EVENT_KEY_SHOW_MORE_ERROR = "showMoreError"
    }
}
