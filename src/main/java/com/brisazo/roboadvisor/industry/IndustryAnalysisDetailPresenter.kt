/*
 * Sends a user's question through AnswerRepository and routes the outcome to the view in two
 * steps. The observer callbacks post keyed events, and dispatchEvent turns those keys into
 * showError or showAnswer calls. On success it also turns the answer's stock table into a single
 * stock and starts subscription checking. Each request's subscription is registered through
 * addDisposable.
 */
package com.brisazo.roboadvisor.industry

import com.brisazo.roboadvisor.StockSubscribeFragmentPresenter
import com.brisazo.roboadvisor.observer.BaseObserver
import com.brisazo.roboadvisor.repository.AnswerRepository
import com.brisazo.roboadvisor.util.StockConverter
import com.brisazo.roboadvisor.data.AnswerData
import com.brisazo.roboadvisor.data.IndustryAnalystData
import io.reactivex.disposables.Disposable

class IndustryAnalysisDetailPresenter(view: IndustryAnalysisDetailView) : StockSubscribeFragmentPresenter<IndustryAnalysisDetailView>(view) {

    /**
     * Only the latest request's subscription is held here. Every request, including earlier ones,
     * is also registered through addDisposable.
     */
    private var disposable: Disposable? = null

    private val repository = AnswerRepository()

    fun askQuestion(message: String) {
        view3.showLoading()

        disposable = repository
                .askQuestion(message)
                .subscribeWith(object : BaseObserver<AnswerData>() {

                    // Error codes are posted as events rather than updating the view directly,
                    // leaving dispatchEvent to drive the view.
                    override fun onErrorCode(code: Int, message: String?) {
                        super.onErrorCode(code, message)
                        postEvent("key_show_error")
                    }

                    override fun onSuccess(data: AnswerData?) {
                        postEvent("key_show_data", data)
                        showStock(data?.chatInduAnalystSpecial)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Does nothing if data, its stockTable, or the converted stock is null. Otherwise it replaces
     * stocks with a one-element list and calls checkSubscribe(true).
     */
    fun showStock(data: IndustryAnalystData?) {
        val stock = data?.stockTable?.let {
            StockConverter.toStock(it)
        }
        stock?.let {
            stocks = listOf(it)
            checkSubscribe(true)
        }
    }

    /**
     * The base handler runs first. The `as? AnswerData` cast gives null instead of throwing when
     * the payload has another type.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "key_show_error" -> view3.showError()
            "key_show_data" -> view3.showAnswer(data[0] as? AnswerData)
        }
    }
}
