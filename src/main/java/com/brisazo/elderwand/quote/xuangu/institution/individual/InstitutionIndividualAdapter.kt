/*
 * Holds the report rows for the reports list. The fragment either replaces them with a first page
 * or adds a later page at the end, and uses hasData to tell a list with no rows apart from a
 * failure after rows were loaded.
 */
package com.brisazo.elderwand.quote.xuangu.institution.individual

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouReport
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.inflateLayout

class InstitutionIndividualAdapter :
        RecyclerView.Adapter<InstitutionIndividualHolder>() {

    private val reports: MutableList<JIGouReport> = mutableListOf()

    fun replaceData(newData: List<JIGouReport>) {
        reports.clear()
        reports.addAll(newData)
        notifyDataSetChanged()
    }

    fun appendData(newData: List<JIGouReport>) {
        if (newData.isEmpty()) return
        // The old size is where the inserted range starts: with 20 rows and 10 new ones, rows 20
        // to 29 are announced.
        val currentSize = reports.size
        reports.addAll(newData)
        notifyItemRangeInserted(currentSize, newData.size)
    }

    fun hasData(): Boolean = reports.isNotEmpty()

    override fun onBindViewHolder(holder: InstitutionIndividualHolder, position: Int) = holder.bindReport(reports[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstitutionIndividualHolder {
        val view = parent.inflateLayout(R.layout.item_institution_individual)
        return InstitutionIndividualHolder(view)
    }

    override fun getItemCount() = reports.size
}
