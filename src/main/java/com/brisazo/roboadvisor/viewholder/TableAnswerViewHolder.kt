/*
 * Shows a table answer in the advisor feed: a title that collapses to one line, a header row of
 * sortable columns, at most five data rows in a recycler view, and a button that opens the whole
 * table on a detail screen. bindData reads the AnswerTableData, builds the header titles from the
 * first row, measures the column widths once for both header and rows, creates a fresh
 * TableAnswerAdapter and clears the sort state. Header clicks go through sortRows and then
 * updateSortIcons, which share sortColumn and sortAscending.
 */
package com.brisazo.roboadvisor.viewholder

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.TableAnswerDetailActivity
import com.brisazo.roboadvisor.adapter.TableAnswerAdapter
import com.brisazo.roboadvisor.data.AnswerTableData
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorTableAnswerBinding
import com.brisazo.roboadvisor.widget.TableRowView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.isViewShown
import com.brisazo.vision.ktx.limit
import com.brisazo.vision.ktx.setOnThrottleClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.logutil.LogUtil
import com.belromex.viewholder.IViewHolder
import java.util.HashMap

class TableAnswerViewHolder(view: View) : RoboAdvisorFeedbackViewHolder(view) {
    private lateinit var binding: VhRoboAdvisorTableAnswerBinding

    /**
     * Recreated on every bindData with that data's column widths; null before the first bind.
     */
    private var adapter: TableAnswerAdapter? = null
    /**
     * Index into each row's tableColumnList; -1 means no column is sorted.
     */
    private var sortColumn = -1
    /**
     * True after the first click on a column, when rows come out in descending order under the
     * down arrow; false gives ascending order under the up arrow.
     */
    private var sortAscending = true
    
    /**
     * Must be set through setPageTitle before any click, or the tracking calls throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var pageTitle: String

    // Re-dispatches the rows when the panel recycler view has not laid out any child yet
    private val fixRecyclerRunnable = Runnable {
        // With nothing bound there are no rows to rebind.
        if (data == null) {
            return@Runnable
        }
        val recyclerView = binding.panelRecyclerView.contentRecyclerView
        if (recyclerView.childCount == 0) {
            LogUtil.log("===> fixRecycleViewRunnable")
            // A payload change over every item rebinds the rows already held, e.g. 5 rows give the
            // range 0 to 4; with a null adapter the count is 0.
            adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0, "payload")
        }
    }

    fun setPageTitle(pageTitle: String) {
        this.pageTitle = pageTitle
    }

    override fun onAttached() {
        super.onAttached()
        // Gives the first layout 300 ms before the empty-recycler check runs.
        view.postDelayed(fixRecyclerRunnable, 300)
    }

    override fun onDetached() {
        super.onDetached()
        // Drops a pending check so it does not run against a detached view.
        view.removeCallbacks(fixRecyclerRunnable)
    }

    override fun onInitView(view: View) {
        super.onInitView(view)
        binding = VhRoboAdvisorTableAnswerBinding.bind(view)
        binding.tvTitle.setOnThrottleClickListener {
            // Toggles between one collapsed line and the full title; the expand icon below does
            // the same.
            if (binding.tvTitle.maxLines == 1) {
                binding.tvTitle.maxLines = Int.MAX_VALUE
            } else {
                binding.tvTitle.maxLines = 1
            }


            TrackHelper.trackNativeAppClick(pageTitle, "点击表格类答案标题", HashMap())

        }

        binding.ifvTitleExpand.setOnThrottleClickListener {
            if (binding.tvTitle.maxLines == 1) {
                binding.tvTitle.maxLines = Int.MAX_VALUE
            } else {
                binding.tvTitle.maxLines = 1
            }

            TrackHelper.trackNativeAppClick(pageTitle, "点击表格类答案标题", HashMap())
        }

        binding.tvMoreAction.setOnThrottleClickListener {
            // Only an AnswerTableData answer opens the detail screen; otherwise the click does
            // nothing, tracking included.
            val data = this.data?.data as? AnswerTableData ?: return@setOnThrottleClickListener
            // The table reaches the detail screen through stashData, not as an intent extra, so it
            // is stashed before the intent is built.
            TableAnswerDetailActivity.stashData(data)
            context.startActivity(TableAnswerDetailActivity.createIntent(context))

            TrackHelper.trackNativeAppClick(pageTitle, "点击查看全部", mapOf("indexname" to "表格"))
        }

        val contentTitleView = binding.panelRecyclerView.contentTitleView!!
        contentTitleView.findViewById<TableRowView>(R.id.table_row).apply tableRow@{
            // Each header column is a right-aligned TextView; the drawable padding spaces the sort
            // icon that updateSortIcons sets at its end.
            columnViewFactory = { _, lp ->
                (TextView(binding.panelRecyclerView.context)).apply {
                    layoutParams = lp
                    gravity = Gravity.RIGHT
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    setTextColor(Color.parseColor("#666666"))
                    compoundDrawablePadding = DensityUtils.dpToPx(this@tableRow.context, 4f)
                }
            }
        }
    }

    override fun bindData(data: RoboAdvisorData) {
        super.bindData(data)
        // Cancels a pending check left from the previous data.
        view.removeCallbacks(fixRecyclerRunnable)
        // New rows arrive unsorted, so the sort state of earlier data is cleared.
        sortColumn = -1
        sortAscending = true

        val answerData = data.data as AnswerTableData
        // Unlimited lines first, so the posted block below reads the full line count before
        // collapsing.
        binding.tvTitle.maxLines = Int.MAX_VALUE
        binding.tvTitle.text = answerData.reChat


        val attributes = answerData.stockAttributes
        // Titles come from the first row only: a column with a non-blank tradeDay shows it on a
        // second line, so name N and tradeDay D become N, newline, D; a null column gives an empty
        // title and no rows give no titles.
        val titles = attributes.getOrNull(0)?.tableColumnList?.map { columnData ->
            columnData?.run {
                if (columnData.tradeDay.isNullOrBlank()) {
                    name
                } else {
                    "$name\n${columnData.tradeDay}"
                }
            } ?: ""
        } ?: emptyList()


        // The same widths go to the header and the adapter, keeping header and row columns
        // aligned.
        val titleWidths = measureTitleWidths(context, titles)
        bindTitleColumns(titleWidths, titles)

        adapter = TableAnswerAdapter().apply {
            columnXWidths = titleWidths
        }
        binding.panelRecyclerView.setAdapter(adapter!!, null)

        // Before any sort, only the first five rows in their given order are shown.
        adapter!!.attributes = attributes.limit(5).toMutableList()

        // With 7 rows, 5 are shown and the more button appears with no bottom padding; with 5 or
        // fewer it hides and 15 dp padding takes its place.
        binding.tvMoreAction.setVisible(answerData.stockAttributes.size > 5)
        binding.cslContainer.setPadding(
                0,
                0,
                0,
                if (binding.tvMoreAction.isViewShown()) 0 else DensityUtils.dpToPx(
                        context,
                        15f
                )
        )
        // Posted so it runs after layout, when lineCount reflects the full title: the expand icon
        // shows only for titles over one line, then the title collapses to one.
        binding.ifvTitleExpand.post {
            binding.ifvTitleExpand.setVisible(binding.tvTitle.lineCount > 1)
            binding.tvTitle.maxLines = 1
        }
    }

    /**
     * Each column view takes the title at its own index, so titles must have an entry for every
     * column view.
     */
    private fun bindTitleColumns(columnWidths: IntArray, titles: List<String>) {
        binding.panelRecyclerView.contentTitleView!!.findViewById<TableRowView>(R.id.table_row)
                .apply {
                    setColumnXWidths(columnWidths)
                    this.allColumnView.forEachIndexed { index, it ->
                        (it as TextView).apply {
                            text = titles[index]
                            // Right after bindData sortColumn is -1, no index matches, and every
                            // header gets the neutral icon.
                            updateSortIcons(sortColumn, sortAscending)
                            setOnThrottleClickListener {
                                // A new column starts with true; each further click on the same
                                // column flips it, e.g. from -1, clicking column 2 gives true,
                                // clicking it again false, then true.
                                val ascending = sortColumn != index || !sortAscending
                                sortRows(index, ascending)
                                updateSortIcons(index, sortAscending)
                                // Tracks the sorted column's name taken from the first row, or an
                                // empty string when that row or column is missing.
                                val test = (data?.data as? AnswerTableData)?.stockAttributes?.getOrNull(0)?.tableColumnList?.getOrNull(sortColumn)?.name ?: ""
                                TrackHelper.trackNativeAppClick(pageTitle,"点击一级tab", mapOf("indexname" to test))
                            }
                        }
                    }
                }
    }

    /**
     * Sorts the full stockAttributes list, not only the shown rows, then keeps the first five, so
     * a sort can bring hidden rows into view; sortedWith returns a new list, so the order inside
     * stockAttributes is unchanged.
     */
    private fun sortRows(column: Int, ascending: Boolean) {
        val answerData = data?.data as? AnswerTableData ?: return
        sortColumn = column
        sortAscending = ascending
        // True picks the Desc comparators and false the Asc ones; isOriginValueNumber picks
        // whether _originValueNumber or originValue is compared.
        val comparator = if (ascending) {
            if (!answerData.isOriginValueNumber(column)) {
                StringColumnDescComparator<AnswerTableData.StockAttribute>(column)
            } else {
                NumberColumnDescComparator<AnswerTableData.StockAttribute>(column)
            }
        } else {
            if (!answerData.isOriginValueNumber(column)) {
                StringColumnAscComparator<AnswerTableData.StockAttribute>(column)
            } else {
                NumberColumnAscComparator<AnswerTableData.StockAttribute>(column)
            }

        }
        val sorted = answerData.stockAttributes.sortedWith(comparator).limit(5).toMutableList()
        adapter!!.attributes = sorted
    }

    /**
     * Sets an icon on every header: the given column gets the down arrow when ascending is true,
     * or the up arrow, and all others the neutral icon.
     */
    private fun updateSortIcons(column: Int, ascending: Boolean) {
        val arrowResId: Int
        val arrowNoneResId: Int
        if (ascending) {
            arrowResId = R.drawable.ic_robo_sort_down
        } else {
            arrowResId = R.drawable.ic_robo_sort_up

        }
        arrowNoneResId = R.drawable.ic_robo_sort_none
        val arrow = ContextCompat.getDrawable(context, arrowResId)
        val arrowNone = ContextCompat.getDrawable(context, arrowNoneResId)

        binding.panelRecyclerView.contentTitleView!!.findViewById<TableRowView>(R.id.table_row)
                .allColumnView
                .forEachIndexed { index, view ->
                    (view as TextView).setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            if (index == column) {
                                arrow
                            } else {
                                arrowNone
                            }
                            , null
                    )
                }
    }

    /**
     * compareValues puts null before any value, so rows lacking this column, with a null value, or
     * not being StockAttribute sort first.
     */
    class StringColumnAscComparator<T>(private val column: Int) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val text1 = (o1 as? AnswerTableData.StockAttribute)
                    ?.tableColumnList?.getOrNull(column)
                    ?.originValue
            val text2 = (o2 as? AnswerTableData.StockAttribute)
                    ?.tableColumnList?.getOrNull(column)
                    ?.originValue
            return compareValues(text1, text2)
        }
    }

    /**
     * Same null handling as StringColumnAscComparator, comparing _originValueNumber instead of
     * originValue.
     */
    class NumberColumnAscComparator<T>(private val column: Int) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val text1 = (o1 as? AnswerTableData.StockAttribute)
                    ?.tableColumnList?.getOrNull(column)
                    ?._originValueNumber
            val text2 = (o2 as? AnswerTableData.StockAttribute)
                    ?.tableColumnList?.getOrNull(column)
                    ?._originValueNumber
            return compareValues(text1, text2)
        }
    }

    /**
     * The swapped arguments reverse the order, so null values sort last.
     */
    class StringColumnDescComparator<T>(private val column: Int) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val originValue1 = (o1 as? AnswerTableData.StockAttribute)
                    ?.tableColumnList
                    ?.getOrNull(column)
                    ?.originValue
            val originValue2 = (o2 as? AnswerTableData.StockAttribute)
                    ?.tableColumnList
                    ?.getOrNull(column)
                    ?.originValue
            return compareValues(originValue2, originValue1)
        }
    }

    /**
     * Reverse of NumberColumnAscComparator, with null values last.
     */
    class NumberColumnDescComparator<T>(private val column: Int) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val text1 = (o1 as? AnswerTableData.StockAttribute)
                    ?.tableColumnList?.getOrNull(column)
                    ?._originValueNumber
            val text2 = (o2 as? AnswerTableData.StockAttribute)
                    ?.tableColumnList?.getOrNull(column)
                    ?._originValueNumber
            return compareValues(text2, text1)
        }
    }

    companion object Factory : IViewHolder.Factory<TableAnswerViewHolder> {
        override fun create(parent: ViewGroup,
                            block: ((TableAnswerViewHolder) -> Unit)?): TableAnswerViewHolder {
            // The optional block runs on the new holder before attachView, which makes it a place
            // to call setPageTitle.
            return parent.inflateLayout(R.layout.vh_robo_advisor_table_answer)
                    .let(::TableAnswerViewHolder)
                    .also { block?.invoke(it) }
                    .also { it.attachView(it.view) }
        }
    }
}
