/*
 * Displays a two-column grid of live columns for one column id and opens a detail activity when a
 * cell is tapped. onViewCreated shows progress, reads the id and wires the grid, load-more and
 * retry. onBeforeShowCompat then asks the presenter for the first page, which comes back through
 * showColumns, while later pages come back through appendColumns. A scroll-top listener swaps a
 * divider line and a shadow; it is attached while the fragment is visible and detached when hidden
 * or when the view is destroyed.
 */
package com.brisazo.vision.vsnapp.live.anchor.column

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.brisazo.data.live.LiveColumn
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.live.anchor.column.adapter.LiveColumnAdapter
import com.brisazo.vision.vsnapp.live.anchor.column.presenter.LiveColumnPresenter
import com.brisazo.vision.vsnapp.live.anchor.column.utils.FootSpanSizeLookup
import com.brisazo.vision.vsnapp.live.anchor.column.view.LiveColumnView
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_live_column.*

class LiveColumnFragment : VisionBaseFragment<LiveColumnPresenter>(), LiveColumnView, RecyclerViewOnTopListener.OnTopChangeListener {

    var columnId: String? = null
        private set

    private var adapter = LiveColumnAdapter()

    private val topListener = RecyclerViewOnTopListener()

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_column
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        live_column_pc.showProgress()
        initId(savedInstanceState)
        setupRecyclerView()
        bindProgressRetry()
    }

    private fun initId(savedInstanceState: Bundle?) {
        // A saved-state value wins over the fragment argument, both read under idKey. With
        // neither, the id becomes empty rather than null, and onBeforeShowCompat then rejects it
        // as blank.
        columnId = savedInstanceState?.getString(idKey) ?: arguments?.getString(idKey).orEmpty()
    }

    private fun bindProgressRetry() {
        live_column_pc.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter.loadColumns(columnId!!, false)
            }
        })
    }

    private fun setupRecyclerView() {
        column_load_more_rv.adapter = adapter

        val layoutManager = GridLayoutManager(activity, 2)
        layoutManager.spanSizeLookup = FootSpanSizeLookup(layoutManager)
        column_load_more_rv.layoutManager = layoutManager

        column_load_more_rv.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                // Pages fetched here return through appendColumns.
                presenter.loadMoreColumns(columnId!!)
            }
        })

        adapter.itemClickListener = {
            activity!!.startActivity(LiveColumnDetailActivity.createIntent(activity!!, it.id.toString()))
        }
    }


    /** presenter **/

    override fun showColumns(list: ArrayList<LiveColumn>) {
        // Switches the progress container to content first; an empty list then moves it to the
        // empty state via hideLoading and leaves the adapter's old items in place.
        this.showEmpty()
        if (list.isEmpty()) {
            this.hideLoading()
        } else {
            //1. 设置数据
            adapter.setItems(list)
            //2. 解决翻页、空页面、没有更多的问题
            if (list.size < 10) {
                // A page of fewer than 10 items, say 7, takes this branch, while a page of 10 or
                // more calls stopLoading; appendColumns uses the same threshold.
                column_load_more_rv.reloadData()
            } else {
                column_load_more_rv.stopLoading()
            }
        }
    }

    override fun onBeforeShowCompat() {
        super.onBeforeShowCompat()
        // Attached on every show; onHiddenChanged and onDestroyView detach it.
        topListener.attach(column_load_more_rv, this)

        // A blank id shows a toast and the empty state without asking the presenter for data.
        if (columnId.isNullOrBlank()) {
            this@LiveColumnFragment.showErrorToast("id为空")
            this.hideLoading()
        } else {
            presenter.loadColumns(columnId!!, false)
        }
    }

    override fun createPresenter(): LiveColumnPresenter {
        return LiveColumnPresenter(this)
    }

    override fun appendColumns(list: ArrayList<LiveColumn>) {
        adapter.appendItems(list)
        if (list.size < 10) {
            column_load_more_rv.reloadData()
        } else {
            column_load_more_rv.stopLoading()
        }
    }

    // At the top the line shows and the shadow hides; once scrolled away, the two swap.
    override fun onTopChanged(isTop: Boolean) {
        if (isTop) {
            top_line.show()
            top_shadow.hide()
        } else {
            top_line.hide()
            top_shadow.show()
        }
    }

    companion object {
        /**
         * newInstance writes the id under this key, and initId reads both the arguments and the
         * saved state with it.
         */
        private var idKey = "key_id"

        fun newInstance(id: String): LiveColumnFragment {
            val fragment = LiveColumnFragment()
            val arguments = Bundle()
            arguments.putString(idKey, id)
            fragment.arguments = arguments
            return fragment
        }
    }

    // Puts the progress container into its error state; showDefault reaches that state through
    // this method.
    fun showLoading() {
        live_column_pc.showError()
    }

    override fun hideLoading() {
        live_column_pc.showEmpty()
    }

    override fun showEmpty() {
        live_column_pc.showContent()
    }

    override fun showDefault() {
        showLoading()
    }

    /** 销毁时reset recyclerview **/
    override fun onDestroyView() {
        super.onDestroyView()
        topListener.detach(column_load_more_rv)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            topListener.detach(column_load_more_rv)
        } else {
            topListener.attach(column_load_more_rv, this)
        }
    }
}
