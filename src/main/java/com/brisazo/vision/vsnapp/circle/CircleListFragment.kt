/*
 * Lists every circle from CircleListPresenter at once and opens CircleDetailActivity for a tapped
 * circle. Each showing of the page switches to the loading state and reloads, and the reply
 * arrives through showCircles, which swaps the loading state for the list. The state methods look
 * the ProgressContent up again on each call, so they do nothing once the view is gone.
 */
package com.brisazo.vision.vsnapp.circle

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.adapter.CircleInfoListener
import com.brisazo.vision.vsnapp.circle.adapter.CircleListAdapter
import com.brisazo.vision.vsnapp.circle.presenter.CircleInfoListView
import com.brisazo.vision.vsnapp.circle.presenter.CircleListPresenter
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent

/**
 * 圈子列表: every circle at once (no paging); a tap opens the circle.
 */
class CircleListFragment : VisionBaseFragment<CircleListPresenter>(), CircleInfoListView, CircleInfoListener {

    /**
     * Kept across view recreations and set on each new RecyclerView in onViewCreated.
     */
    private val adapter = CircleListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_list
    }

    override fun createPresenter(): CircleListPresenter {
        return CircleListPresenter(this)
    }

    override fun getPageTitle(): String {
        return "圈子列表"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.listener = this
        view.findViewById<RecyclerView>(R.id.recycler_view_circle).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@CircleListFragment.adapter
        }
        // The error page's retry takes the same path as a new showing: loading state, then a full
        // reload.
        view.findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener {
            showLoading()
            presenter.loadList()
        }
    }

    /**
     * Loads the list each time the page is shown.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Going back to this page reloads the whole list and shows the loading state over the rows
        // already drawn.
        showLoading()
        presenter.loadList()
    }

    override fun showCircles(circles: MutableList<CircleInfo>) {
        showContent()
        // setItems receives the whole list in one call; there are no later pages to append.
        adapter.setItems(circles)
    }

    override fun onCircleInfoClick(info: CircleInfo) {
        // The circle's numeric id is passed as text. requireActivity throws if the fragment is not
        // attached.
        startActivity(CircleDetailActivity.newIntent(requireActivity(), info.id.toString()))
    }

    override fun showContent() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showContent()
    }

    override fun showError() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showError()
    }

    override fun showEmpty() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showEmpty()
    }

    override fun showLoading() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showLoading()
    }

    companion object {
        fun newInstance(id: String): CircleListFragment {
            return CircleListFragment().apply {
                arguments = Bundle().apply {
                    // The id goes into the arguments under the key "id".
                    putString("id", id)
                }
            }
        }
    }
}
