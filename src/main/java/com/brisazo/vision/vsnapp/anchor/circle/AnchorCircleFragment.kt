/*
 * Shows a scrolling list of circles for one user id and circle type, loaded through
 * AnchorCirclePresenter. onViewCreated restores the id and type from saved state or fragment
 * arguments, builds the adapter and list, and wires up the progress widget's click. Each
 * onBeforeShow then asks the presenter to load, and the presenter answers through the page-state
 * methods and showCircles. The loading, content, empty and error states are all drawn by the
 * progress_content widget.
 */
package com.brisazo.vision.vsnapp.anchor.circle

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.CircleDetailActivity
import com.brisazo.vision.vsnapp.home.HomeFloatObservable
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent

class AnchorCircleFragment:VisionBaseFragment<AnchorCirclePresenter>(),AnchorCircleView{
    override fun createPresenter() = AnchorCirclePresenter(this)

    override fun showLoading() {
        // Each state method looks the widget up again and does nothing while the fragment has no
        // view.
        val progressContent = view?.findViewById<ProgressContent>(R.id.progress_content)
        progressContent?.showLoading()
    }

    override fun showContent() {
        val progressContent = view?.findViewById<ProgressContent>(R.id.progress_content)
        progressContent?.hideLoading()
    }

    override fun showEmpty() {
        val progressContent = view?.findViewById<ProgressContent>(R.id.progress_content)
        progressContent?.showEmpty()
    }

    override fun showError() {
        val progressContent = view?.findViewById<ProgressContent>(R.id.progress_content)
        progressContent?.showError()
    }


    override fun onFloatObservableReady(observable: HomeFloatObservable?) {
        observable?.setAutoHideEnabled(true)
    }

    override fun getLayoutId() = R.layout.fragment_anchor_circle

    fun hasScrollableView(): Boolean = true

    /**
     * These are filled in onViewCreated and written back in onSaveInstanceState, so a recreated
     * fragment requests the same circles.
     */
    private var userId:String = ""
    private var circleType:Int = CircleType2.NORMAL_CIRCLE.value
    private var adapter:AnchorCircleAdapter? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_ANCHR_QID,userId)
        outState.putInt(ARG_ANCHR_CIRCLE_TYPE,circleType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins over arguments; with neither, the id is empty.
        userId = savedInstanceState?.getString(ARG_ANCHR_QID)
            ?: arguments?.getString(ARG_ANCHR_QID) ?: ""
        // Reads the type from whichever bundle exists first; when both are null the type is -1,
        // the value the presenter sends as no type.
        circleType = (savedInstanceState ?: arguments)?.getInt(ARG_ANCHR_CIRCLE_TYPE) ?: -1

        showLoading()
        adapter = AnchorCircleAdapter()
        adapter?.itemClickListener = {
            activity?.startActivity(CircleDetailActivity.newIntent(activity!!,it.id))
        }
        view.findViewById<FixedFCRecyclerView>(R.id.rv_anchor_circle).layoutManager = LinearLayoutManager(activity)
        view.findViewById<FixedFCRecyclerView>(R.id.rv_anchor_circle).adapter = adapter
        // 12dp converted to pixels, used as top space above the first row only.
        val headerH = DensityUtils.dp2px(activity!!, 12F)
        view.findViewById<FixedFCRecyclerView>(R.id.rv_anchor_circle)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val adapterPosition = parent.getChildAdapterPosition(view)
                    // Position 0 gets the header gap and every other row gets none, so later rows
                    // sit directly under each other.
                    if (adapterPosition == 0) {
                        outRect.top = headerH.toInt()
                    } else {
                        outRect.top = 0
                    }
                }
            })
        // Tapping an item of the progress widget issues the same request again.
        view.findViewById<ProgressContent>(R.id.progress_content)?.setProgressItemClickListener {
            requestCircles()
        }

    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Each call to onBeforeShow reloads the list with the stored id and type.
        requestCircles()

    }

    override fun getScrollableView(): View? = view?.findViewById(R.id.rv_anchor_circle)

    override fun showCircles(circles: List<CircleInfo>?) {
        if (circles.isNullOrEmpty()){
            // Null or empty results show the empty state and leave the adapter with its previous
            // list; non-empty results show the content and then replace the list.
            showEmpty()
        } else {
            showContent()
            adapter?.circles = circles
        }
    }

    private fun requestCircles(){
        presenter?.loadCircles(userId,circleType)
    }

    companion object Factory {
        const val ARG_ANCHR_QID = "ANCHOR_QID"
        const val ARG_ANCHR_CIRCLE_TYPE = "ANCHOR_CIRCLE_TYPE"
        fun newInstance(userId:String,circleType:Int?=null) = AnchorCircleFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ANCHR_QID,userId)
                // A null type is stored as -1, the no-type value.
                putInt(ARG_ANCHR_CIRCLE_TYPE,circleType?:-1)
            }
        }
    }
}
