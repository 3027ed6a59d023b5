/*
 * Shows financial schools followed by financial courses in one list. Schools take positions from 0
 * up to the school count, and courses take the rest. updateData replaces both lists and redraws
 * everything, and view type, lookup and binding are all derived from the two list sizes. Item
 * clicks go to itemListener with the item the holder currently holds. Attach and detach events are
 * forwarded to holders that implement EventSubscriber.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.topic.FinancialCourse
import com.brisazo.data.topic.FinancialSchool
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnDelayClickListenerLambda
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber

class FinancialCourseAdapter(private val pageName: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val financialSchools = mutableListOf<FinancialSchool>()
    private val courses = mutableListOf<FinancialCourse>()

    /**
     * Public so FinancialCourseItemDecoration can find the last school row.
     */
    fun getSchoolCount(): Int {
        return financialSchools.size
    }

    private fun getCourseCount(): Int {
        return courses.size
    }

    private fun getSchoolAt(position: Int): FinancialSchool? {
        // Out-of-range positions give null, and onBindViewHolder then leaves the holder unbound.
        return if (position in 0..(getSchoolCount() - 1)) {
            financialSchools[position]
        } else null
    }

    private fun getCourseAt(position: Int): FinancialCourse? {
        // Shifts past the schools: with 3 schools, position 5 maps to courses[2].
        val newPos = position - getSchoolCount()
        return if (newPos in 0..(getCourseCount() - 1)) {
            courses[newPos]
        } else {
            null
        }
    }

    fun updateData(schools: List<FinancialSchool>? , courses: List<FinancialCourse>? ) {
        // Null or empty input clears that section; notifyDataSetChanged then rebinds every row.
        financialSchools.clear()
        if (schools != null && schools.isNotEmpty()) {
            financialSchools.addAll(schools)
        }
        this.courses.clear()
        if (courses != null && courses.isNotEmpty()) {
            this.courses.addAll(courses)
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Returns 0 for schools and 1 for courses. onCreateViewHolder accepts only these two
        // values and throws for any other.
        return if (position < getSchoolCount()) {
            0
        } else {
            1
        }
    }

    /**
     * While this is null, item clicks are ignored.
     */
    var itemListener: FinancialItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view =
                        parent.inflateLayout(R.layout.item_financial_school, parent, false)
                val holder = FinancialSchoolViewHolder(view)
                // The listener is set once per holder and reads holder.financialSchool at click
                // time, so it follows rebinding.
                holder.itemView.setOnDelayClickListenerLambda {
                    holder.financialSchool?.apply { itemListener?.onSchoolClick(this) }
                }
                holder
            }
            1 -> {
                val view =
                        parent.inflateLayout(
                                R.layout.item_financial_course,
                                parent,
                                false
                        )
                val holder = FinancialCourseViewHolder(view, pageName)
                holder.itemView.setOnDelayClickListenerLambda {
                    holder.course?.apply { itemListener?.onCourseClick(this) }
                }

                holder
            }

            else -> throw IllegalArgumentException("Error to call onCreateViewHolder, as viewType($viewType) is not support")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FinancialCourseViewHolder -> {
                // Dispatch is by holder class, and getCourseAt checks the range again.
                val financialCourse = getCourseAt(position)
                financialCourse?.apply { holder.bind(this) }
            }
            is FinancialSchoolViewHolder -> {
                val financialSchool = getSchoolAt(position)
                financialSchool?.apply { holder.bind(this) }
            }
        }
    }

    override fun getItemCount(): Int {
        // For example, 3 schools and 4 courses give 7 rows, with positions 3 to 6 being courses.
        return getSchoolCount() + getCourseCount()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is EventSubscriber) {
            // Attaching calls onPageHidden and detaching calls onPageShown.
            // FinancialCourseViewHolder maps these to EventSubscriberHelper.invokeRefresh and
            // invokePosted.
            holder.onPageHidden()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is EventSubscriber) {
            holder.onPageShown()
        }
    }

}
