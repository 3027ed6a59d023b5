/*
 * Provides a base fragment for list screens that share one layout: a white title bar,
 * pull-to-refresh, a load-more list and a progress container that switches between progress,
 * content, empty and error views. onViewCreated looks up these views, wires the retry click and
 * the pull gesture to the subclass's loadData, and only then hands the views to bindViews. The
 * SubMineView callbacks that a presenter calls map onto those same views. A scroll listener on the
 * list swaps the top shadow and the divider; it is attached when the fragment is shown and
 * detached when it is hidden or its view is destroyed.
 */
package com.brisazo.vision.vsnapp.me.subMine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreRecycleView

abstract class SubMineFragment<T : LazyFragmentPresenter<*>> : VisionBaseFragment<T>(), RecyclerViewOnTopListener.OnTopChangeListener, SubMineView {
    abstract fun loadData(refresh: Boolean = false)
    override fun getLayoutId(): Int {
        return R.layout.fragment_submine
    }

    abstract fun isDataEmpty(): Boolean

    abstract fun bindViews(recyclerView: LoadMoreRecycleView?, refreshLayout: SmartRefreshLayout?, progressContent: ProgressContent?)

    /**
     * Assigned in onViewCreated and null before that. Several lifecycle methods dereference it
     * with !!, so they need a created view that contains R.id.list.
     */
    var recyclerView: LoadMoreRecycleView? = null
        private set

    var refreshLayout: SmartRefreshLayout? = null
        private set

    var progressContent: ProgressContent? = null
        private set

    var divider: View? = null
        private set

    /**
     * One listener instance is reused across every attach and detach call, so hiding and showing
     * the fragment does not create new listeners.
     */
    private val topListener = RecyclerViewOnTopListener()

    override fun onBeforeShowCompat() {
        super.onBeforeShowCompat()
        // This runs only after onViewCreated has filled recyclerView; an earlier call would throw
        // on the !!.
        topListener.attach(recyclerView!!, this)
    }

    override fun showToast(message: Int) {
        AppToast.showToastRes(message)
    }

    /**
     * At the top, the shadow is hidden and the divider is shown; once scrolled, the reverse. The
     * shadow is looked up through requireView on each call, so this must only run while the view
     * exists.
     */
    override fun onTopChanged(atTop: Boolean) {
        if (atTop) {
            (requireView().findViewById<ImageView>(R.id.top_shadow)).hide()
            divider?.show()
        } else {
            (requireView().findViewById<ImageView>(R.id.top_shadow)).show()
            divider?.hide()
        }
    }

    override fun hideLoading() {
        progressContent?.showContent()
    }

    override fun finishRefresh() {
        refreshLayout?.finishRefresh()

    }

    /**
     * Stops any running refresh first, then shows the progress view, whether or not data is on
     * screen.
     */
    override fun showLoading() {
        refreshLayout?.finishRefresh()
        progressContent?.showProgress()
    }

    override fun showError(error: String) {
        progressContent?.showError()
    }

    override fun showEmpty() {
        progressContent?.showEmpty()
    }


    override fun finishLoadMore() {
        recyclerView?.stopLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set in onCreate, before any view exists, so the color applies from the start.
        applyStatusBarColor(Color.WHITE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nothing clears the recyclerView field, so after super.onDestroyView it still points at
        // the old list, which is the one being detached.
        topListener.detach(recyclerView!!)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            topListener.detach(recyclerView!!)
        } else {
            topListener.attach(recyclerView!!,this)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar.setTitleBarBgColor(Color.WHITE)
        titleBar.setLeftTextAction(View.OnClickListener {
            onBackClick()
        })
        divider = view.findViewById(R.id.divider)
        recyclerView = view.findViewById(R.id.list)
        // The refresh layout id comes from another module's R class. Load-more is off on this
        // layout, and finishLoadMore stops loading on the list instead.
        refreshLayout = view.findViewById<SmartRefreshLayout>(com.brisazo.elderwand.quote.R.id.refresh_layout)?.apply {
            setEnableLoadMore(false)
        }
        progressContent = view.findViewById(R.id.progress_content)
        progressContent?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                loadData(true)
            }
        })
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                loadData(false)
            }
        })
        // This runs last, so subclasses receive views whose retry and refresh listeners are
        // already in place.
        bindViews(recyclerView, refreshLayout, progressContent)
    }

}
