/*
 * A two-column list view: a list of fixed items sits beside a content list placed inside a
 * horizontal scroll view, which is offset by the fixed column's width. The init block reads the
 * styled attributes, inflates the base layout, can add title views to either column, and then
 * wires up scrolling. setAdapters must be called afterwards. It builds the adapters for both lists
 * from one adapter that also implements ItemDelegate. The touch flags and two scroll listeners
 * keep the two lists vertically aligned, and two adapter observers copy the load-more footer state
 * from each list to the other.
 */
package com.brisazo.elderwand.quote.support.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.quote.R
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import fc.recycleview.LoadMoreRecycleView

class PanelRecyclerView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Passes 0 for defStyleAttr, which then reaches the four-argument constructor with defStyleRes
     * 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, 0)

    /**
     * Looked up by id on every access, so it is only non-null once the init block has inflated the
     * base layout.
     */
    val horizontalScrollView: PanelHorizontalScrollView
        get() = findViewById<PanelHorizontalScrollView>(R.id.panel_h_scroll_view)

    /**
     * All four values are replaced in init by attributes; the -1 initial values of the title ids
     * are never seen, since the attribute defaults are 0.
     */
    private var fixedItemWidth = 0
    private var contentWidth = -1
    private var fixedTitleLayoutId = -1
    private var contentTitleLayoutId = -1

    /**
     * Stays null unless the fixed_item_title_layout attribute named a layout; the same holds for
     * contentTitleView with content_title_layout.
     */
    var fixedTitleView: View? = null
        private set

    var contentTitleView: View? = null
        private set

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PanelRecyclerView)
        fixedItemWidth =
            ta.getDimensionPixelOffset(R.styleable.PanelRecyclerView_fixed_item_width, 0)
        // The default -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so leaving the attribute out
        // makes the content container fill its parent.
        contentWidth = ta.getDimensionPixelOffset(R.styleable.PanelRecyclerView_content_width, -1)
        fixedTitleLayoutId =
            ta.getResourceId(R.styleable.PanelRecyclerView_fixed_item_title_layout, 0)
        contentTitleLayoutId =
            ta.getResourceId(R.styleable.PanelRecyclerView_content_title_layout, 0)
        val scrollMode = ta.getInt(R.styleable.PanelRecyclerView_fc_scroll_mode, 0)
        // The TypedArray must be recycled only after every attribute has been read, which is why
        // scrollMode is read first.
        ta.recycle()

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.widget_panel_recycler_view, this)
        (findViewById<View>(R.id.panel_h_scroll_view).layoutParams as ViewGroup.MarginLayoutParams).also {
            // The left margin equals fixed_item_width. For example, a 120px fixed column shifts
            // the scrolling area 120px to the right so it does not cover that column.
            it.setMargins(fixedItemWidth, 0, 0, 0)
        }
        findViewById<LinearLayout>(R.id.ll_content_container).also {
            it.layoutParams.width = contentWidth
        }
        // The same nested-scroll mode, default 0, is applied to both lists so that they react to
        // nested scrolling alike.
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).setNestedScrollModel(
            scrollMode
        )
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).setNestedScrollModel(
            scrollMode
        )
        if (fixedTitleLayoutId != 0) {
            // Inflating with the container as parent but attachToRoot false gives the title layout
            // params from that container. It is then added at index 0 so it sits above the list.
            fixedTitleView = inflater.inflate(
                fixedTitleLayoutId, findViewById<LinearLayout>(R.id.ll_fixed_item_container), false
            )
            findViewById<LinearLayout>(R.id.ll_fixed_item_container).apply {
                addView(fixedTitleView, 0)
            }
        }
        if (contentTitleLayoutId != 0) {
            contentTitleView = inflater.inflate(
                contentTitleLayoutId, findViewById<LinearLayout>(R.id.ll_content_container), false
            )
            findViewById<LinearLayout>(R.id.ll_content_container).apply {
                addView(contentTitleView, 0)
            }
        }
        // Must run after inflation, because it looks up both recycler views by id.
        setupRecyclerViews()
    }


    /**
     * Assigned only in setAdapters; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fixedItemAdapter: FixedItemWrapAdapter<*>

    val fixedItemRecyclerView: LoadMoreRecycleView
        get() {
            return findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item)
        }

    val contentRecyclerView: LoadMoreRecycleView
        get() {
            return findViewById<LoadMoreRecycleView>(R.id.recycler_view_content)
        }

    /**
     * This method and the two after it act only on the content list, not on the fixed item list.
     */
    fun refreshContent() {
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).apply {
            startLoading()
        }
    }

    fun completeContentLoad() {
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).apply {
            reloadData()
        }
    }

    fun stopContentLoad() {
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).apply {
            stopLoading()
        }
    }

    /**
     * Both stay null until setAdapters receives a load-more listener; the footer observers
     * dereference them with !!.
     */
    private var fixedLoadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    private var contentLoadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null

    /**
     * At most one of these flags is true after any touch. Only the list whose flag is set pushes
     * its scroll position to the other list.
     */
    private var fixedTouched = false
    private var contentTouched = false

    private fun initFixedItemLoadMoreAdapter(
        baseAdapter: RecyclerView.Adapter<*>,
        loadMoreListener: LoadMoreListener
    ) {
        // Wraps the fixedItemAdapter field rather than the baseAdapter parameter; setAdapters
        // passes that same field, so the result is identical.
        fixedLoadMoreAdapter = LoadMoreCombinationAdapter<Any>(context, fixedItemAdapter).also { plma ->
            plma.setLoadMoreListener(object : LoadMoreListener {
                override fun onLoadMore() {
                    loadMoreListener.onLoadMore()
                }
            })
            // Mirror the footer state of this panel onto the content panel
            plma.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    if (positionStart == plma.getLoadMorePosition() && itemCount == 1) {
                        // The checks run in order: loading, failed, no more data, complete; the
                        // first match decides which state is copied. If none matches, the other
                        // footer is hidden.
                        when {
                            plma.isLoading() -> {
                                // This guard skips the call when the content footer already shows
                                // the same state. That stops the content observer from echoing the
                                // change straight back.
                                if (!contentLoadMoreAdapter!!.isLoading()) {
                                    contentLoadMoreAdapter!!.showLoading()
                                }
                            }
                            plma.isLoadFailed() -> {
                                if (!contentLoadMoreAdapter!!.isLoadFailed()) {
                                    contentLoadMoreAdapter!!.showLoadFailed()
                                }
                            }
                            plma.isNoMoreData() -> {
                                if (!contentLoadMoreAdapter!!.isNoMoreData()) {
                                    contentLoadMoreAdapter!!.showNoMore()
                                }
                            }
                            plma.isLoadComplete() -> {
                                if (!contentLoadMoreAdapter!!.isLoadComplete()) {
                                    contentLoadMoreAdapter!!.stopLoading()
                                }
                            }
                            else -> {
                                contentLoadMoreAdapter!!.hideLoadMore()
                            }
                        }
                    }
                }
            })
        }
    }

    private fun initContentLoadMoreAdapter(
        baseAdapter: RecyclerView.Adapter<*>,
        loadMoreListener: LoadMoreListener
    ) {
        // Unlike the fixed list, this wraps the unwrapped baseAdapter, so a
        // LoadMoreCombinationAdapter passed to setAdapters is replaced by a new wrapper around its
        // inner adapter.
        contentLoadMoreAdapter = LoadMoreCombinationAdapter<Any>(context, baseAdapter).also { plma ->
            plma.setLoadMoreListener(object : LoadMoreListener {
                override fun onLoadMore() {
                    loadMoreListener.onLoadMore()
                }
            })
            // Mirror the footer state of this panel onto the fixed item panel
            plma.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    if (positionStart == plma.getLoadMorePosition() && itemCount == 1) {
                        when {
                            plma.isLoading() -> {
                                // Skipped when the fixed footer already matches, for the same
                                // reason as the guard in the fixed observer.
                                if (!fixedLoadMoreAdapter!!.isLoading()) {
                                    fixedLoadMoreAdapter!!.showLoading()
                                }
                            }
                            plma.isLoadFailed() -> {
                                if (!fixedLoadMoreAdapter!!.isLoadFailed()) {
                                    fixedLoadMoreAdapter!!.showLoadFailed()
                                }
                            }
                            plma.isNoMoreData() -> {
                                if (!fixedLoadMoreAdapter!!.isNoMoreData()) {
                                    fixedLoadMoreAdapter!!.showNoMore()
                                }
                            }
                            plma.isLoadComplete() -> {
                                if (!fixedLoadMoreAdapter!!.isLoadComplete()) {
                                    fixedLoadMoreAdapter!!.stopLoading()
                                }
                            }
                            else -> {
                                fixedLoadMoreAdapter!!.hideLoadMore()
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Both lists draw from one data adapter: the fixed list gets a FixedItemWrapAdapter around it.
     * With a listener, both lists get footer wrappers; without one, the content list gets the
     * adapter exactly as passed.
     */
    fun setAdapters(
        adapter: RecyclerView.Adapter<*>,
        loadMoreListener: LoadMoreListener? = null
    ) {

        // Unwraps a LoadMoreCombinationAdapter so that the ItemDelegate check and the fixed
        // wrapper see the inner data adapter.
        val baseAdapter =
            if (adapter is LoadMoreCombinationAdapter<*>) adapter.wrapAdapter else adapter

        // Throws before any state changes, so a rejected adapter leaves both lists on their
        // previous adapters.
        if (baseAdapter !is ItemDelegate<*>) {
            throw IllegalArgumentException("adapter must be implement PanelFixedItemAdapter interface")
        }
        fixedItemAdapter = FixedItemWrapAdapter(baseAdapter)
        if (loadMoreListener != null) {
            // The fixed wrapper is created before the content wrapper. Both exist before any
            // footer change can reach either observer's !! dereference.
            initFixedItemLoadMoreAdapter(fixedItemAdapter, loadMoreListener)
            findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).apply {
                setAdapter(fixedLoadMoreAdapter)
            }
            initContentLoadMoreAdapter(baseAdapter, loadMoreListener)
            findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).apply {
                setAdapter(contentLoadMoreAdapter)
            }
        } else {
            findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).apply {
                setAdapter(fixedItemAdapter)
            }
            findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).apply {
                setAdapter(adapter)
            }
        }
    }

    /**
     * The touch listeners below return false and never call performClick, which the
     * ClickableViewAccessibility lint check would otherwise report.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerViews() {
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).apply {
            layoutManager = LinearLayoutManager(context)
        }
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).apply {
            layoutManager =
                LinearLayoutManager(context)
        }
        // The list the user touched last drives the scroll position of the other one
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Takes the first visible row and its decorated top, then places the same row at the
            // same offset in the other list. For example, row 12 with its top at -30px scrolls the
            // fixed list to (12, -30). Rows only line up where items at the same position have
            // equal heights.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Programmatic scrolls of this list, caused by the fixed list's listener, leave
                // this flag false, so the sync does not bounce back and forth.
                if (contentTouched) {
                    (recyclerView.layoutManager as LinearLayoutManager).run {
                        val position = findFirstVisibleItemPosition()
                        // getChildAt(0) is null when the list has no rows, and then nothing is
                        // synced.
                        getChildAt(0)?.let {
                            getDecoratedTop(it).also { offset ->
                                (findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).layoutManager as LinearLayoutManager).apply {
                                    scrollToPositionWithOffset(
                                        position,
                                        offset
                                    )
                                }
                            }
                        }
                    }
                }
            }

        })
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Same logic as the content listener in the opposite direction, gated on
                // fixedTouched so that only user-driven scrolls propagate.
                if (fixedTouched) {
                    (recyclerView.layoutManager as LinearLayoutManager).run {
                        val position = findFirstVisibleItemPosition()
                        getChildAt(0)?.let {
                            getDecoratedTop(it).also { offset ->
                                (findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).layoutManager as LinearLayoutManager).apply {
                                    scrollToPositionWithOffset(position, offset)
                                }
                            }
                        }
                    }
                }
            }

        })
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).setOnTouchListener(object :
            View.OnTouchListener {
            // Every touch event sets the flags, not just ACTION_DOWN, so whichever list is
            // currently being touched keeps control of the sync.
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                contentTouched = true
                fixedTouched = false
                // On ACTION_DOWN, any fling still running in the fixed list is stopped. Since its
                // flag is now false, its scrolling would no longer be mirrored and the rows would
                // drift apart.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).stopScroll()
                }
                // Returning false leaves the event to the RecyclerView's own scrolling.
                return false
            }
        })
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                contentTouched = false
                fixedTouched = true
                if (event.action == MotionEvent.ACTION_DOWN) {
                    findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).stopScroll()
                }
                return false
            }
        })
    }
}
