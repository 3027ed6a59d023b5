/*
 * Sends PDF favourite and favourite-status requests through relationApi and turns the results into
 * PDFView2 calls. Each request type disposes its previous subscription before it starts a new one,
 * and each subscription is also registered with addDisposable. Results are observed on the main
 * thread and routed through postEvent. postEvent calls the base implementation, then maps each
 * known key to one view method and ignores any other key.
 */
package com.brisazo.vision.vsnapp.support.pdf

import com.google.common.base.Optional
import com.brisazo.data.PdfCollectStatus
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PDFPresenter(view: PDFView2) : LazyFragmentPresenter<PDFView2>(view) {

    private var collectDisposable: Disposable? = null

    private var statusDisposable: Disposable? = null

    /**
     * flag true adds the favourite and false cancels it, and the event posted on success follows
     * the same flag.
     */
    fun collectPdf(link: String, linkTitle: String, flag: Boolean) {
        val params = hashMapOf<String, Any>(
            "link" to link,
            "linkTitle" to linkTitle
        )
        params["flag"] = flag
        // Disposes any in-flight collect request, so only the latest toggle can post its event.
        collectDisposable?.dispose()
        HttpApiFactory.relationApi.postPdfCollection(params).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ResultSingleObserver<Any>() {
            override fun onData(t: Optional<Any>) {
                if (flag) {
                    postEvent("key_collect_pdf")
                } else {
                    postEvent("key_cancel_collect_pdf")
                }
            }
        }).also {
            collectDisposable = it
        }.also {
            addDisposable(it)
        }
    }

    fun loadCollectStatus(link: String) {
        val params = hashMapOf<String, Any>(
            "targetType" to "pdf",
            "link" to link
        )
        statusDisposable?.dispose()
        HttpApiFactory.relationApi.checkPdfCollectStatus(params).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ResultSingleObserver<PdfCollectStatus>() {
            override fun onData(t: Optional<PdfCollectStatus>) {
                // Passes hasCollected, or null when the result or the field is absent.
                postEvent("key_show_collect_pdf_status", t.orNull()?.hasCollected)
            }
        }).also {
            statusDisposable = it
        }.also {
            addDisposable(it)
        }
    }

    override fun postEvent(key: String, vararg objects: Any?) {
        super.postEvent(key, *objects)
        when (key) {
            "key_collect_pdf" -> {
                view.showCollectSuccess()
            }
            "key_show_collect_pdf_status" -> {
                // A null or non-Boolean value is shown as not collected.
                val collected = objects[0] as? Boolean ?: false
                view.setCollectStatus(collected)
            }
            "key_cancel_collect_pdf" -> {
                view.showCollectCancelled()
            }
        }
    }

}
