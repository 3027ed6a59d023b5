/*
 * Callback that picks how the presenter subscribes to quotes for its stocks, and does nothing once
 * the presenter is destroyed. Only Hong Kong lists for non-members use subscribeAllPages; every
 * other case uses subscribeFirstPage.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail

import com.brisazo.visionapp.router.UserModule

class PresenterLoadAction(private val presenter: FhsQuoteListDetailPresenter) :
    () -> Unit {

    override fun invoke() {
        if (!presenter.isDestroyed()) {
            if (presenter.isHongKong()) {
                if (UserModule.getModule().isMember()) {
                    presenter.subscribeFirstPage(presenter.stocks)
                } else {
                    presenter.subscribeAllPages(presenter.stocks)
                }
            } else {
                presenter.subscribeFirstPage(presenter.stocks)
            }
        }
    }

}
