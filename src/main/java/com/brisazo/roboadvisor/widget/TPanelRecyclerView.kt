/*
 * Shows a two-part list: a fixed left column and a horizontally scrollable content area, each a
 * LoadMoreRecycleView whose rows are kept vertically aligned. The constructor reads the styled
 * attributes, inflates the panel layout, sizes the scroll view and content container, and inserts
 * optional title views. It then calls setupRecyclerViews to install the layout managers and the
 * scroll and touch listeners. Touch listeners record which list the user is driving, and that
 * list's onScrolled copies its first visible position and offset to the other. setAdapter builds
 * the fixed-column adapter from the same ItemDelegate and, when a load-more listener is given,
 * wraps both sides so their footer states mirror each other.
 */
package com.brisazo.roboadvisor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.roboadvisor.R
import com.brisazo.elderwand.quote.support.widget.FixedItemWrapAdapter
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.elderwand.quote.support.widget.PanelHorizontalScrollView
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import fc.recycleview.LoadMoreRecycleView

/**
 * 跟手的RecyclerView（多列）
 */
class TPanelRecyclerView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        0,
        0
    )

    private var fixedItemWrapAdapter: FixedItemWrapAdapter<*>? = null
    private var fixedItemLoadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    private var contentLoadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    /**
     * Stored from content_width; the default -1 equals MATCH_PARENT, so without the attribute the
     * content container fills its parent.
     */
    private var contentWidth = -1

    /**
     * Layout resources for the optional title rows; the constructor overwrites these with 0 when
     * the attribute is absent, and 0 means no title view is inflated.
     */
    private var fixedTitleLayoutRes = -1
    private var contentTitleLayoutRes = -1

    var fixedTitleView: View? = null
        private set

    var contentTitleView: View? = null
        private set

    private var fixedItemWidth = 0

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {

        // 解析自定义属性
        context.obtainStyledAttributes(attrs, R.styleable.TPanelRecyclerView).apply {
            fixedItemWidth =
                getDimensionPixelOffset(R.styleable.TPanelRecyclerView_fixed_item_width, 0)
            contentWidth =
                getDimensionPixelOffset(R.styleable.TPanelRecyclerView_content_width, -1)

            fixedTitleLayoutRes =
                getResourceId(R.styleable.TPanelRecyclerView_fixed_item_title_layout, 0)
            contentTitleLayoutRes =
                getResourceId(R.styleable.TPanelRecyclerView_content_title_layout, 0)

            // Read before recycle(), because the TypedArray must not be used afterwards; the same
            // value is applied to both lists below.
            val scrollModeValue =
                getInt(R.styleable.TPanelRecyclerView_fc_scroll_mode, 0)
            recycle() // 回收 TypedArray

            // Inflated with this view as root, so every findViewById below and in the getters
            // resolves inside the panel layout.
            LayoutInflater.from(context).inflate(R.layout.widget_robo_panel_recycler_view, this@TPanelRecyclerView)

            // The fixed column's width becomes the left margin of the horizontal scroll view, so
            // the scrolling content starts to the right of the fixed column.
            findViewById<PanelHorizontalScrollView>(R.id.panel_h_scroll_view).apply {
                (layoutParams as MarginLayoutParams).setMargins(fixedItemWidth, 0, 0, 0)
            }
            // The existing layout params of the container are kept and only their width is
            // replaced.
            findViewById<LinearLayout>(R.id.ll_content_container).layoutParams!!.width =
                contentWidth

            findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).setNestedScrollModel(
                scrollModeValue
            )

            findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).setNestedScrollModel(
                scrollModeValue
            )

            if (fixedTitleLayoutRes != 0) {
                // Inflated with the container as parent but not attached, so its layout params
                // come from the LinearLayout; it is then inserted at index 0 to sit above the
                // fixed list.
                fixedTitleView = LayoutInflater.from(context).inflate(
                    fixedTitleLayoutRes,
                    findViewById<LinearLayout>(R.id.ll_fixed_item_container),
                    false
                )
                findViewById<LinearLayout>(R.id.ll_fixed_item_container).addView(
                    fixedTitleView,
                    0
                )
            }

            if (contentTitleLayoutRes != 0) {
                // Handled like the fixed title: it is placed first in the content container, above
                // the content list.
                contentTitleView = LayoutInflater.from(context).inflate(
                    contentTitleLayoutRes,
                    findViewById<LinearLayout>(R.id.ll_content_container),
                    false
                )
                findViewById<LinearLayout>(R.id.ll_content_container).addView(
                    contentTitleView,
                    0
                )
            }

        }

        // 设置两个 RecyclerView 同步滚动
        setupRecyclerViews()
    }

    /**
     * Each of these getters runs findViewById on every access rather than caching the view.
     */
    val fixedItemRecyclerView: LoadMoreRecycleView
        get() {
            return findViewById(R.id.recycler_view_fixed_item)
        }

    val contentRecyclerView: LoadMoreRecycleView
        get() {
            return findViewById(R.id.recycler_view_content)
        }

    val horizontalScrollView: PanelHorizontalScrollView
        get() {
            return findViewById(R.id.panel_h_scroll_view)
        }

    /**
     * Acts only on the content list; the fixed list is not called here.
     */
    fun resetContent() {
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).stopLoading()
    }

    /**
     * The fixed column and the content share one ItemDelegate adapter, so both lists always have
     * the same rows. A LoadMoreCombinationAdapter is unwrapped first. Any other adapter type
     * throws IllegalArgumentException.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<*>, listener: LoadMoreListener?) {
        var adapterInner = adapter
        if (adapterInner is LoadMoreCombinationAdapter<*>) {
            adapterInner = adapterInner.wrapAdapter
        }
        if (adapterInner !is ItemDelegate<*>) {
            throw IllegalArgumentException("adapter must be implement PanelFixedItemAdapter interface")
        }
        // Gives the fixed column its own adapter over the same inner adapter as the content, and
        // stores it before initFixedItemLoadMoreAdapter runs.
        fixedItemWrapAdapter = FixedItemWrapAdapter(adapterInner)
        if (listener != null) {
            // The fixed wrapper is created first and the content wrapper second. Each observer
            // fetches the other wrapper only when it fires, so both exist before any footer change
            // is mirrored.
            initFixedItemLoadMoreAdapter(fixedItemWrapAdapter!!, listener)
            findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).setAdapter(
                fixedItemLoadMoreAdapter
            )

            // The content side wraps the unwrapped inner adapter in a new
            // LoadMoreCombinationAdapter, so a combination adapter passed in is not itself
            // attached in this branch.
            initContentLoadMoreAdapter(adapterInner, listener)
            findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).setAdapter(
                contentLoadMoreAdapter
            )
        } else {
            // Without a listener no load-more wrappers are made, and the content list gets the
            // adapter exactly as passed, which may still be a LoadMoreCombinationAdapter. The
            // wrapper fields are left as they were.
            findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).setAdapter(
                fixedItemWrapAdapter
            )
            findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).setAdapter(adapter)
        }
    }

    // 初始化adapter
    private fun initContentLoadMoreAdapter(
        adapter: RecyclerView.Adapter<*>,
        listener: LoadMoreListener
    ) {
        // Load-more requests from the content footer go to the caller's listener; the fixed side
        // does the same, so either footer can trigger a load.
        val adpt = LoadMoreCombinationAdapter<Any>(context, adapter)
        adpt!!.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                listener.onLoadMore()
            }
        })

        // 将内容列表的加载状态同步到固定项列表
        adpt.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {

                // Only a one-item change at the footer position counts as a state change, and
                // ordinary row updates are ignored. States are tested in the order loading, no
                // more data, failed, complete, else hidden. For example, when the content footer
                // switches to no more data, the fixed footer gets showNoMore unless it already
                // reports no more data.
                if (positionStart == adpt.getLoadMorePosition() && itemCount == 1) {
                    if (adpt.isLoading()) {
                        // Each mirror call is skipped when the fixed footer already has that
                        // state, so a change that was already mirrored is not sent back.
                        // hideLoadMore has no such check.
                        if (!getFixedItemLoadMoreAdapter(this@TPanelRecyclerView)!!.isLoading()) {
                            getFixedItemLoadMoreAdapter(this@TPanelRecyclerView)!!.showLoading()
                        }
                    } else if (adpt.isNoMoreData()) {
                        if (!getFixedItemLoadMoreAdapter(this@TPanelRecyclerView)!!.isNoMoreData()) {
                            getFixedItemLoadMoreAdapter(this@TPanelRecyclerView)!!.showNoMore()
                        }
                    } else if (adpt.isLoadFailed()) {
                        if (!getFixedItemLoadMoreAdapter(this@TPanelRecyclerView)!!.isLoadFailed()) {
                            getFixedItemLoadMoreAdapter(this@TPanelRecyclerView)!!.showLoadFailed()
                        }
                    } else if (adpt.isLoadComplete()) {
                        if (!getFixedItemLoadMoreAdapter(this@TPanelRecyclerView)!!.isLoadComplete()) {
                            getFixedItemLoadMoreAdapter(this@TPanelRecyclerView)!!.stopLoading()
                        }
                    } else {
                        getFixedItemLoadMoreAdapter(this@TPanelRecyclerView)!!.hideLoadMore()
                    }
                }


            }
        })

        contentLoadMoreAdapter = adpt

    }

    private fun initFixedItemLoadMoreAdapter(
        adapter: RecyclerView.Adapter<*>,
        listener: LoadMoreListener
    ) {

        // Wraps the fixedItemWrapAdapter field, not the adapter argument, so setAdapter must
        // assign that field first.
        val adpt: LoadMoreCombinationAdapter<Any> =
            LoadMoreCombinationAdapter<Any>(context, fixedItemWrapAdapter)
        adpt!!.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                listener.onLoadMore()
            }
        })

        // 将固定项列表的加载状态同步到内容列表
        adpt.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {

                // Footer changes here are copied to the content wrapper in the same way as the
                // content observer copies its own, with the same order of states and the same
                // already-in-state checks.
                if (positionStart == adpt.getLoadMorePosition() && itemCount == 1) {
                    if (adpt.isLoading()) {
                        if (!getContentLoadMoreAdapter(this@TPanelRecyclerView)!!.isLoading()) {
                            getContentLoadMoreAdapter(this@TPanelRecyclerView)!!.showLoading()
                        }
                    } else if (adpt.isNoMoreData()) {
                        if (!getContentLoadMoreAdapter(this@TPanelRecyclerView)!!.isNoMoreData()) {
                            getContentLoadMoreAdapter(this@TPanelRecyclerView)!!.showNoMore()
                        }
                    } else if (adpt.isLoadFailed()) {
                        if (!getContentLoadMoreAdapter(this@TPanelRecyclerView)!!.isLoadFailed()) {
                            getContentLoadMoreAdapter(this@TPanelRecyclerView)!!.showLoadFailed()
                        }
                    } else if (adpt.isLoadComplete()) {
                        if (!getContentLoadMoreAdapter(this@TPanelRecyclerView)!!.isLoadComplete()) {
                            getContentLoadMoreAdapter(this@TPanelRecyclerView)!!.stopLoading()
                        }
                    } else {
                        getContentLoadMoreAdapter(this@TPanelRecyclerView)!!.hideLoadMore()
                    }
                }


            }
        })
        fixedItemLoadMoreAdapter = adpt
    }

    /**
     * Records which list the user touched last; at most one is true, and it decides which list
     * leads the scroll sync. Both start false, so no syncing happens before the first touch.
     */
    private var contentTouched = false
    private var fixedItemTouched = false


    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerViews() {

        // Both lists need a LinearLayoutManager, because the scroll listeners cast to it and call
        // scrollToPositionWithOffset.
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).layoutManager =
            LinearLayoutManager(context)
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).layoutManager =
            LinearLayoutManager(context)

        // 主 RecyclerView 滚动事件
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only the list the user is driving copies its position. Any onScrolled the
                    // follower gets from that programmatic scroll returns here, so the two lists
                    // do not drive each other.
                    if (!isContentTouched(this@TPanelRecyclerView)) {
                        return
                    }

                    // 找到主 RecyclerView 的第一个可见项和偏移
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Child 0 is the topmost laid-out row, and its decorated top is negative when
                    // that row is partly scrolled off. For example, row 12 first with its top at
                    // -40 px scrolls the fixed list to row 12 at offset -40, keeping both rows
                    // level. With no children the method returns.
                    val firstVisibleItemView = layoutManager.getChildAt(0)
                    val topView = firstVisibleItemView?.let {
                        layoutManager.getDecoratedTop(it)
                    } ?: return

                    // 让固定项的 RecyclerView 同步滚动
                    (findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(
                            firstVisibleItemPosition,
                            topView
                        )
                }
            })

        // 固定项 RecyclerView 滚动事件
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The roles are swapped here: the fixed list leads only while it is the last
                    // one touched.
                    if (!isFixedItemTouched(this@TPanelRecyclerView)) {
                        return
                    }
                    // 找到固定项 RecyclerView 的第一个可见项和偏移
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val firstVisibleItemView = layoutManager.getChildAt(0)
                    val topView = firstVisibleItemView?.let {
                        layoutManager.getDecoratedTop(it)
                    } ?: return

                    // 让主 RecyclerView 同步滚动
                    (findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(
                            firstVisibleItemPosition,
                            topView
                        )
                }
            })

        // 监听触摸事件，记录由哪个列表驱动同步滚动
        findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // 由内容列表驱动同步滚动
                setContentTouched(this@TPanelRecyclerView, true)
                setFixedItemTouched(this@TPanelRecyclerView, false)
                // On touch-down the other list's fling is stopped, so leftover motion does not
                // move it after it has become the follower.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // 停止固定项列表的滚动
                    findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).stopScroll()
                }
                return false
            }
        })

        findViewById<LoadMoreRecycleView>(R.id.recycler_view_fixed_item).setOnTouchListener(object :
            View.OnTouchListener {
            // Works like the content touch listener, with the two flags reversed.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // 由固定项列表驱动同步滚动
                setContentTouched(this@TPanelRecyclerView, false)
                setFixedItemTouched(this@TPanelRecyclerView, true)
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // 停止内容列表的滚动
                    findViewById<LoadMoreRecycleView>(R.id.recycler_view_content).stopScroll()
                }
                return false
            }
        })
    }

    /**
     * Accessors over the private wrappers and touch flags, called from the anonymous listeners and
     * observers with this view passed in.
     */
    companion object {
        fun getContentLoadMoreAdapter(view: TPanelRecyclerView): LoadMoreCombinationAdapter<Any>? {
            return view.contentLoadMoreAdapter
        }

        fun getFixedItemLoadMoreAdapter(view: TPanelRecyclerView): LoadMoreCombinationAdapter<Any>? {
            return view.fixedItemLoadMoreAdapter
        }

        fun isContentTouched(view: TPanelRecyclerView): Boolean {
            return view.contentTouched
        }

        fun isFixedItemTouched(view: TPanelRecyclerView): Boolean {
            return view.fixedItemTouched
        }

        fun setContentTouched(view: TPanelRecyclerView, tched: Boolean) {
            view.contentTouched = tched
        }

        fun setFixedItemTouched(view: TPanelRecyclerView, tched: Boolean) {
            view.fixedItemTouched = tched
        }
    }
}
