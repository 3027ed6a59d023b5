/*
 * Drives the similar-candlestick screen. loadSimilarKline fetches through the model and shows
 * loading, then turns the response into a quote header plus a list of chart items for the view,
 * ending with a footer. Each request's subscriber is added with addDisposable. Subscriptions are
 * cleared before every new load and again on destroy, so only the latest request stays subscribed
 * while the screen lives.
 */
package com.brisazo.elderwand.quote.similarKline

import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brisazo.elderwand.httpprovider.data.simk.SimKlineResult
import com.brisazo.elderwand.httpprovider.data.simk.SimQuote
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.similarKline.data.SimFooterData
import com.brisazo.elderwand.quote.similarKline.data.SimViewData

class SimilarKlinePresenter(private val model: SimilarKlineModel = SimilarKlineModel(), view: SimilarKlineView) :
    QActivityPresenter<SimilarKlineView>(view) {

    override fun onDestroy(lifecycleOwner: LifecycleOwner) {
        super.onDestroy(lifecycleOwner)
        clearDisposables()
    }

    /**
     * A null code returns without touching the view. Clearing first drops any earlier request, so
     * an older response does not overwrite the new one.
     */
    fun loadSimilarKline(securityCode: String?) {
        if (securityCode == null) return
        clearDisposables()
        view.showLoading()
        val observable = model.fetchSimKline(securityCode)
        val subscriber = object : ResultSubscriber<SimKlineResult>() {
            // An API error only hides the loading indicator. It shows neither the error state nor
            // the no-data state.
            override fun onApiError(e: ApiException?) {
                view.hideLoading()
            }

            override fun onNext(data: SimKlineResult?) {
                // If the original klines are missing, this counts as an error even when similar
                // lists are present.
                if (data == null || data.oriKline.isNullOrEmpty()) {
                    view.showError()
                    return
                }

                val simQuote = SimQuote(
                    data.securityCode,
                    data.securityName,
                    data.oriKline
                )
                view.showContent()
                view.showQuote(simQuote)
                // Builds up to four chart items in a fixed order: industry, concept, region,
                // other. Each group uses only its first entry and that entry's first simSection,
                // so any entry used must have at least one section.
                val list = mutableListOf<MultiItemEntity>()
                if (!data.hySimInst.isNullOrEmpty()) {
                    val hySimQuote = data.hySimInst[0]
                    list.add(SimViewData("同行业相似", hySimQuote.securityCode, hySimQuote.securityName, hySimQuote.simRatio, hySimQuote.simSections[0], hySimQuote.klines))
                }

                if (!data.gnSimInst.isNullOrEmpty()) {
                    val gnSimQuote = data.gnSimInst[0]
                    list.add(SimViewData("同概念相似", gnSimQuote.securityCode, gnSimQuote.securityName, gnSimQuote.simRatio, gnSimQuote.simSections[0], gnSimQuote.klines))
                }

                if (!data.dySimInst.isNullOrEmpty()) {
                    val dySimQuote = data.dySimInst[0]
                    list.add(SimViewData("同地区相似", dySimQuote.securityCode, dySimQuote.securityName, dySimQuote.simRatio, dySimQuote.simSections[0], dySimQuote.klines))
                }

                if (!data.data.isNullOrEmpty()) {
                    val otherSimQuote = data.data[0]
                    list.add(SimViewData("其他相似", otherSimQuote.securityCode, otherSimQuote.securityName, otherSimQuote.simRatio, otherSimQuote.simSections[0], otherSimQuote.klines))
                }

                // The footer is added only after at least one chart item. For example, if only the
                // industry and other groups are present, the list is two charts plus the footer,
                // three items in all.
                if (list.isEmpty()) {
                    view.showNoData()
                } else {
                    list.add(SimFooterData())
                    view.showKlineList(list)
                }
            }
        }
        // The subscriber itself is the disposable that gets tracked, so it can be cleared on the
        // next load or on destroy.
        observable.subscribe(subscriber)
        addDisposable(subscriber)
    }
}
