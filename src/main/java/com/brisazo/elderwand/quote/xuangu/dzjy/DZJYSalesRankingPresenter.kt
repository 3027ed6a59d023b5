/*
 * Loads pages of sales ranking data from the stock service and routes the results to the view
 * through event keys. loadRanking builds the request, cancels any request still in flight, and on
 * success posts "showDZJYStocks" for a fresh load or "showMoreDZJYStocks" for a further page.
 * dispatchEvent turns those keys into showSales or appendSales on the view. Failures go to the
 * load-more error for further pages and to the full error state otherwise. The page counter is
 * shared between calls, and the subscription is disposed when the fragment stops.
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
import io.reactivex.disposables.Disposable

class DZJYSalesRankingPresenter(view: DZJYSalesView) : StockSubscribeFragmentPresenter<DZJYSalesView>(view) {
    /**
     * Holds at most one live request; each loadRanking call replaces it.
     */
    private var subscription: Disposable? = null

    /**
     * Last page loaded successfully: it starts at 1, rises only after a successful load-more, and
     * resets to 1 after a fresh load.
     */
    private var pageNumber = 1

    private fun SalesSortType.toOrderType(): String {
        return when (this) {
            SalesSortType.SBCS -> "Num"
            SalesSortType.VOLUME -> "Volume"
            SalesSortType.SELL_AMOUNT -> "SellTurnover"
            SalesSortType.BUY_AMOUNT -> "BuyTurnover"
            SalesSortType.BUY_NET_AMOUNT -> "NetTurnover"
        }
    }

    fun loadRanking(loadMore : Boolean, sortType: SalesSortType, dayType: Int, descending: Boolean) {

        // The page index is sent under "pageSize". A fresh load always asks for 1; after pages 1
        // and 2 have loaded, pageNumber is 2, so load-more asks for 3, with 20 rows per page.
        val map = mapOf("listType" to 3,
                "pageSize" to (if (loadMore) pageNumber + 1 else 1),
                "limit" to 20,
                "dayType" to dayType,
                "secondsSort" to mapOf("orderDirection" to (if (descending) "desc" else "asc"), "orderType" to sortType.toOrderType()))

        // Disposing first stops a late reply to an older request, such as a pending load-more
        // under the old sort, from posting over the newer one.
        subscription?.dispose()
        subscription = ServiceProvider.getStockService().getBigDealRank(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<DZJYRankingData>>() {
                    override fun onNext(t: Result<DZJYRankingData>) {

                        if (t.isSuccess()) {

                            // A null data or depart is treated as an empty list.
                            val sales = t.data?.depart ?: arrayListOf()

                            if (loadMore) {
                                // The counter moves only on success, so a failed load-more retries
                                // the same page. An empty page still advances it.
                                pageNumber++
                                postEvent("showMoreDZJYStocks", sales)
                            } else {
                                pageNumber = 1
                                postEvent("showDZJYStocks", sales)
                                // Empty or content state is decided only for fresh loads.
                                if (sales.isEmpty())
                                    showEmpty()
                                else
                                    showContent()
                            }
                        } else {

                            // A non-success result is handled the same way as an API error.
                            if (loadMore) {
                                dispatchIfCreated("showMoreError")
                            } else {
                                showError()
                            }
                        }
                    }

                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)

                        if (loadMore) {

                            dispatchIfCreated("showMoreError")
                        } else {

                            showError()
                        }
                    }
                })
    }

    /**
     * data[0] is the list posted by loadRanking, cast without a check.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)

        when (key) {
            "showMoreError" -> {

                view.showLoadMoreError()
            }
            "showDZJYStocks" -> {

                view.showSales(data[0] as List<DZJYRankingData.SalesData>)
            }
            "showMoreDZJYStocks" -> {
                view.appendSales(data[0] as List<DZJYRankingData.SalesData>)
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Disposing here stops callbacks after the fragment stops; the next loadRanking starts a
        // new request.
        subscription?.dispose()
    }
}
