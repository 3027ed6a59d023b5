/*
 * Binds one report's text fields to a recycled row and opens that report's detail page in a web
 * view when the row is tapped.
 */
package com.brisazo.elderwand.quote.xuangu.institution.individual

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouReport
import com.brisazo.elderwand.quote.support.webview.WebViewIntents
import com.brisazo.vision.ktx.setDebouncedClickWithDelay
import com.belromex.domain.DomainManager
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_institution_individual.*

class InstitutionIndividualHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
    // Replaced on every bind, so the click handler set once in init acts on whichever report the
    // recycled holder shows at click time. It is null until the first bind.
    private var currentReport: JIGouReport? = null

    init {
        // Clicks are debounced with a 2000 ms delay. The {id} and {type} placeholders in the URL
        // template are filled from the report, and nothing opens when the view's context is not an
        // Activity.
        containerView.setDebouncedClickWithDelay(2000L) {
            currentReport?.let { report->
                val url = DomainManager.getPageDomain(DomainKey.STOCK_REPORTS_DETAIL)
                        .replace("{id}", report.id.toString())
                        .replace("{type}", report.type.toString())
                val activity = containerView.context as? Activity
                activity?.startActivity(WebViewIntents.urlIntent(activity, url))
            }
        }
    }

    fun bindReport(report: JIGouReport) {
        currentReport = report

        tv_title.text = report.title
        report_type.text = report.reportClass
        tv_institution_name.text = report.instName
        tv_author.text = report.author
        tv_date_time.text = report.reportTime
    }
}
