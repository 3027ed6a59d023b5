/*
 * Handles the reply to a chart config upload. A null or unsuccessful result shows the generic
 * service-error toast. An API error shows the same toast after the base handling runs. A
 * successful result does nothing, so the local copy stays as saved.
 */
package com.brisazo.elderwand.quote.detail.setting

import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.visionapp.router.AppActionModule

internal class ChartConfigErrorCallback : ResultSubscriber<Result<*>>() {
    override fun onNext(response: Result<*>?) {
        if (response == null || !response.isSuccess) {
            AppActionModule.getModule().showToastRes(QuoteManager.getAppContext(), R.string.error_msg_service_error)
        }
    }

    override fun onApiError(e: ApiException?) {
        super.onApiError(e)
        AppActionModule.getModule().showToastRes(QuoteManager.getAppContext(), R.string.error_msg_service_error)
    }
}
