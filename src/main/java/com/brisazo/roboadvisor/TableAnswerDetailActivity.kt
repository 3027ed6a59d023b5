/*
 * Shows a stock screening answer as a full-screen table whose header row can be tapped to sort.
 * The data arrives through the companion's stashData before launch, and onCreate takes a copy and
 * clears the stash. populateTable builds header titles from the first row's columns and measures
 * their widths. It shares those widths with the header row and the adapter, shows the first 20
 * rows and posts a runnable that adds the rest two seconds later. Header clicks go through
 * sortRows, which reorders the shared row list in place and gives the adapter a fresh snapshot,
 * and updateSortIcons, which marks the active column.
 */
package com.brisazo.roboadvisor

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.roboadvisor.adapter.TableAnswerAdapter
import com.brisazo.roboadvisor.data.AnswerTableData
import com.brisazo.roboadvisor.databinding.ActivityRoboAdvisorTableAnswerDetailBinding
import com.brisazo.roboadvisor.repository.SpanUtils
import com.brisazo.roboadvisor.router.AppActionModule
import com.brisazo.roboadvisor.viewholder.measureTitleWidths
import com.brisazo.roboadvisor.widget.TableRowView
import com.brisazo.vision.ktx.clickWithTrigger
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.takeAtMost

@NBSInstrumented
class TableAnswerDetailActivity : BaseRoboActivity<BaseRoboActivityPresenter<*>>() {

    private lateinit var binding: ActivityRoboAdvisorTableAnswerDetailBinding
    private var adapter: TableAnswerAdapter? = null
    private var answerTableData: AnswerTableData? = null
    /**
     * -1 means no column has been sorted yet, so updateSortIcons gives every header the unsorted
     * icon.
     */
    private var sortColumnIndex: Int = -1
    /**
     * Paired with sortColumnIndex; true makes sortRows order rows from largest to smallest and
     * shows the down icon.
     */
    private var sortAscending = true
    /**
     * Created on the thread that builds the activity, so the delayed append runs there too;
     * onDestroy clears its pending callbacks so the append never fires after destruction.
     */
    private val handler = Handler()
    /**
     * If a sort has already handed the adapter the full list, itemCount equals the row count and
     * this does nothing.
     */
    private val appendRunnable = Runnable {
        answerTableData?.let { data ->
            // 首屏只展示前 20 条，延迟后补齐剩余数据
            if ((adapter?.itemCount ?: 0) < data.stockAttributes.size) {
                // toList gives the adapter its own list, so later in-place sorts of
                // stockAttributes don't reorder the shown rows until a new snapshot is assigned.
                adapter!!.attributes = data.stockAttributes.toList()
            }
        }
    }

    // ===== Lifecycle =====
    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracing start comes before super.onCreate and the end call after all setup, so the
        // traced span covers the whole creation.
        NBSTraceEngine.startTracing(TableAnswerDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // The stash is single-use: a later launch without a new stashData call finds null and
        // shows the error toast.
        answerTableData = pendingData?.copy()
        pendingData = null
        binding = ActivityRoboAdvisorTableAnswerDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.titleBar.setTitle(RoboAdvisorFragment.appUser)
        // With no data, only the title and a toast appear; the table setup and the delayed append
        // are never started.
        if (answerTableData == null) {
            AppActionModule.getModule().showToast(this, "数据异常")
        } else {
            setupColumnWidthSync()
            populateTable()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理延迟补齐回调
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TableAnswerDetailActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * onRestart, onResume, onStart and onStop only wrap the super calls with instrumentation calls
     * and add no behaviour of their own.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TableAnswerDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TableAnswerDetailActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TableAnswerDetailActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TableAnswerDetailActivity::class.java.name)
        super.onStop()
    }

    // ===== Layout =====
    private fun setupColumnWidthSync() {
        // 布局完成后将表格面板高度设为外层容器高度，并移除监听
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Height is 0 before the first real layout; the listener stays attached until a
                // positive height arrives, so a later layout pass can still size the panel.
                val scrollHeight = binding.nestedScrollView.height
                if (scrollHeight > 0) {
                    binding.panelRecyclerView.layoutParams.height = scrollHeight
                    binding.panelRecyclerView.requestLayout()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removed once applied, so later layout passes don't keep resetting the
                        // panel height.
                        binding.nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        @Suppress("DEPRECATION")
                        binding.nestedScrollView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })
    }

    private fun populateTable() {
        // 表头列视图由工厂创建
        binding.panelRecyclerView.contentTitleView!!.findViewById<TableRowView>(R.id.table_row)
            .apply {
                val rowView = this
                // Header cells are right-aligned 14dp grey text; the drawable padding leaves room
                // for the sort icon that updateSortIcons places on the right.
                columnViewFactory = { _, lp ->
                    TextView(binding.panelRecyclerView.context).apply {
                        layoutParams = lp
                        gravity = Gravity.RIGHT
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        setTextColor(Color.parseColor("#666666"))
                        compoundDrawablePadding = rowView.context.dpToPx(4f)
                    }
                }
            }
        // 设置条件标题
        binding.tvCondition.text = answerTableData?.reChat
        // 设置列表标题
        val size = answerTableData?.stockAttributes?.size
        // The span starts at index 5, just after the four-character label and its space, so only
        // the count is coloured; with 37 rows the characters 37 turn red.
        binding.tvResult.text = SpannableString("选出结果 $size").apply {
            SpanUtils.setColorSpan(this, 5, this.length, Color.parseColor("#F03030"))
        }
        // Titles come only from the first row's column list; with no rows or no column list the
        // header gets an empty list. A column with a non-blank tradeDay becomes name, newline,
        // tradeDay and is measured as two lines, and a null column becomes an empty title.
        val columnList =
            answerTableData?.stockAttributes?.getOrNull(0)?.tableColumnList?.map { column ->
                // 有 tradeDay 时标题由名称 + 日期两行组成，测量与展示保持一致
                if (column == null) "" else column.tradeDay?.takeIf { it.isNotBlank() }
                    ?.let { "${column.name}\n$it" } ?: column.name
            } ?: emptyList()
        // The same width array feeds the header row and the adapter so body cells line up under
        // their titles.
        val columnXWidths =
            measureTitleWidths(this, columnList)
        bindColumnHeaders(columnXWidths, columnList)
        // 设置列表内容
        adapter = TableAnswerAdapter().apply {
            this.columnXWidths = columnXWidths
        }
        binding.panelRecyclerView.setAdapter(adapter = adapter!!, listener = null)

        // Only the first 20 rows go in for the first screen; appendRunnable supplies the rest
        // after 2000 ms unless a sort has already done so.
        adapter!!.attributes = answerTableData?.stockAttributes?.takeAtMost(20)?.toList() ?: ArrayList()
        binding.panelRecyclerView.resetContent()
        handler.postDelayed(appendRunnable, 2000)
    }

    /**
     * Sorts stockAttributes in place, so the order persists for the append runnable and later
     * sorts. A true flag compares o2 to o1 and puts larger values first: numbers 3, null, 7 become
     * 7, 3, null because compareValues ranks null lowest. With false they become null, 3, 7. Rows
     * lacking the column compare as null through getOrNull.
     */
    private fun sortRows(index: Int, ascending: Boolean) {
        val data = answerTableData ?: return
        sortColumnIndex = index
        sortAscending = ascending
        if (ascending) {
            // isOriginValueNumber chooses between the numeric field and the raw originValue
            // string; strings compare by character, so 9 sorts above 10 when larger values come
            // first.
            if (data.isOriginValueNumber(index)) {
                data.stockAttributes.let {
                    // Lists of zero or one row skip the sort but still refresh the adapter below.
                    if (it.size > 1) {
                        // 按照数字降序
                        it.sortWith { o1, o2 ->
                            compareValues(
                                o2?.tableColumnList?.getOrNull(index)?._originValueNumber,
                                o1?.tableColumnList?.getOrNull(index)?._originValueNumber
                            )
                        }
                    }
                }
                adapter!!.attributes = data.stockAttributes.toList()
            } else {
                data.stockAttributes.let {
                    if (it.size > 1) {
                        // 按照string降序
                        it.sortWith { o1, o2 ->
                            compareValues(
                                o2?.tableColumnList?.getOrNull(index)?.originValue,
                                o1?.tableColumnList?.getOrNull(index)?.originValue
                            )
                        }
                    }
                }
                adapter!!.attributes = data.stockAttributes.toList()
            }
        } else {
            if (data.isOriginValueNumber(index)) {
                data.stockAttributes.let {
                    if (it.size > 1) {
                        // 按照数字升序
                        it.sortWith { o1, o2 ->
                            compareValues(
                                o1?.tableColumnList?.getOrNull(index)?._originValueNumber,
                                o2?.tableColumnList?.getOrNull(index)?._originValueNumber
                            )
                        }
                    }
                }
                adapter!!.attributes = data.stockAttributes.toList()
            } else {
                data.stockAttributes.let {
                    if (it.size > 1) {
                        // 按照string升序
                        it.sortWith { o1, o2 ->
                            compareValues(
                                o1?.tableColumnList?.getOrNull(index)?.originValue,
                                o2?.tableColumnList?.getOrNull(index)?.originValue
                            )
                        }
                    }
                }
                adapter!!.attributes = data.stockAttributes.toList()
            }
        }
        // Called after the adapter list is replaced, as in populateTable.
        binding.panelRecyclerView.resetContent()
    }

    /**
     * The parameters shadow the fields; callers pass the state to show. A true flag maps to the
     * down icon, matching the largest-first order in sortRows, and every other header gets the
     * unsorted icon, so index -1 marks none.
     */
    private fun updateSortIcons(sortColumnIndex: Int, sortAscending: Boolean) {
        val drawableAscending = if (sortAscending) {
            ContextCompat.getDrawable(this, R.drawable.ic_robo_sort_down)
        } else {
            ContextCompat.getDrawable(this, R.drawable.ic_robo_sort_up)
        }
        // 加载表头排序未激活时的图标
        val drawableOff = ContextCompat.getDrawable(this, R.drawable.ic_robo_sort_none)
        // 当前排序列显示排序图标，其余列显示未排序图标
        binding.panelRecyclerView.contentTitleView!!.findViewById<TableRowView>(R.id.table_row)
            .allColumnView.forEachIndexed { index, view ->
                (view as TextView).setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    if (index == sortColumnIndex) drawableAscending else drawableOff,
                    null
                )
            }
    }

    // ===== Listener =====
    private fun bindColumnHeaders(
        columnXWidths: IntArray,
        columnList: List<String>
    ) {
        // columnList needs an entry for each header view, since titles are read by the view's
        // index.
        binding.panelRecyclerView.contentTitleView!!.findViewById<TableRowView>(R.id.table_row)
            .apply {
                setColumnXWidths(columnXWidths)
                allColumnView.forEachIndexed { index, view ->
                    (view as TextView).text = columnList[index]
                    // Icons are refreshed for the current state as each header is bound, so the
                    // initial -1 leaves every header unsorted.
                    updateSortIcons(sortColumnIndex, sortAscending)
                    view.clickWithTrigger {
                        // Tapping the sorted column flips the direction; tapping another column
                        // starts with true, meaning largest first.
                        val newAscending = if (sortColumnIndex == index) !sortAscending else true
                        sortRows(index, newAscending)
                        // Reads the field that sortRows has just set, so the icon matches the
                        // order applied.
                        updateSortIcons(index, sortAscending)
                    }
                }
            }
    }


    companion object {
        /**
         * Carries no extras; call stashData first, since the table data travels through the
         * companion rather than the intent.
         */
        fun createIntent(
            context: Context
        ): Intent {
            return Intent(context, TableAnswerDetailActivity::class.java)
        }

        /**
         * 跳转前暂存待展示的数据，onCreate 中取出副本后清空。
         */
        private var pendingData: AnswerTableData? = null
        /**
         * Overwrites any earlier stash; passing null makes the next launch show the error toast.
         */
        fun stashData(data: AnswerTableData?) {
            pendingData = data
        }
    }
}
