/*
 * Lists one anchor's programs in a RecyclerView inside a container that shows progress, error or
 * empty states. The anchor id travels in the fragment arguments from newInstance to onCreate,
 * which hands it to the presenter; the presenter then calls back into the show methods here. An
 * ExposureTracker is attached to the list after the first time the page is shown. It is detached
 * while the fragment is hidden or once its view is destroyed.
 */
package com.brisazo.vision.vsnapp.live.program

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.brisazo.data.live.NProgram
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.live.anchor.column.LiveColumnDetailActivity
import com.brisazo.vision.vsnapp.live.widget.DividerItemDecoration
import com.brisazo.vision.vsnapp.support.tracker.ExposureTracker
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_live_program.*

class LiveProgramFragment : VisionBaseFragment<LiveProgramPresenter>(), LiveProgramView, ExposureTracker.ExposureListener {


    companion object {
        private val ANCHOR_ID_KEY = "live_anchor"

        /**
         * This is the only place the anchor id is put into the arguments; onCreate throws if that
         * argument is missing.
         */
        fun newInstance(anchorId: String): LiveProgramFragment {
            val fragment = LiveProgramFragment()
            val bundle = Bundle()
            bundle.putString(ANCHOR_ID_KEY, anchorId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): LiveProgramPresenter {
        return LiveProgramPresenter(this)
    }

    private var programAdapter: ProgramAdapter? = null
    private var anchorId = ""
    private val exposureTracker = ExposureTracker()

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_program
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        anchorId = arguments?.getString(ANCHOR_ID_KEY)!!
        // The presenter's first-visible load uses the id stored here.
        presenter.setAnchorId(anchorId)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initViews()
    }

    fun reload() {
        // Refetches without switching to the loading view, so the current content stays on screen
        // until the reply arrives.
        presenter.loadPrograms(anchorId, false)
    }

    fun initViews() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            // Tapping the progress container's item reloads and shows the loading view.
            override fun onProgressItemClick() {
                presenter.loadPrograms(anchorId, true)
            }
        })
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val context = context
        val linearLayoutManager = LinearLayoutManager(context)
        rv_live_program.layoutManager = linearLayoutManager
        // Draws one divider between rows, inset by 12 on both sides.
        rv_live_program.addItemDecoration(DividerItemDecoration.DividerBuilder(activity!!).color(activity!!.getResources().getColor(R.color.color_f2f2f2)).height(1).marginLeft(12).marginRight(12).build())
        programAdapter = ProgramAdapter(rv_live_program)
        // A tapped program opens its column's detail screen, keyed by columnId as a string.
        programAdapter?.setOnItemClickListener({ program ->
            activity!!.startActivity(LiveColumnDetailActivity.createIntent(activity!!, program.columnId.toString()))
        })
        rv_live_program.adapter = programAdapter
    }


    override fun showPrograms(program: List<NProgram>) {
        programAdapter?.setData(program)
    }

    override fun showError() {
        progress_content.showError()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // Exposure tracking starts on the first time the page is shown, not when the view is
        // created.
        exposureTracker.attach(rv_live_program, this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Tracking follows the hidden state: the tracker is detached while hidden and attached
        // again when shown.
        if (hidden) {
            exposureTracker.detach(rv_live_program)
        } else {
            exposureTracker.attach(rv_live_program, this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tracking ends together with the view that holds the list.
        exposureTracker.detach(rv_live_program)
    }

    override fun onScrollTopChanged(show: Boolean) {
        // When true, the thin top line replaces the shadow; when false, the shadow comes back.
        if (show) {
            top_shadow.hide()
            top_line.show()
        } else {
            top_line.hide()
            top_shadow.show()
        }
    }
}
