/*
 * Presenter for the ETF detail fragment that leaves start handling to QFragmentPresenter, and on
 * stop also disposes its held subscription, if any.
 */
package com.brisazo.elderwand.quote.detail.etf

import androidx.lifecycle.LifecycleOwner

import com.brisazo.elderwand.quote.QFragmentPresenter

import io.reactivex.disposables.Disposable

class ETFPresenter(view: ETFView) : QFragmentPresenter<ETFView>(view) {
    private var disposable: Disposable? = null
    override fun onFragmentStart(owner: LifecycleOwner?) {
        super.onFragmentStart(owner)
    }


    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposable?.dispose()
    }

}
