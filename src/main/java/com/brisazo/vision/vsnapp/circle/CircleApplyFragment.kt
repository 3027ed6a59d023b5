/*
 * Lists pending join applications for a circle and lets the user approve or reject each one. It
 * loads on view creation, on pull-to-refresh and on the error view's retry, always through
 * presenter.loadMembers with the current circleId. The presenter reports back through
 * showApplyMembers, updateApplyMember and the loading, error and content callbacks. Tapping an
 * item opens a review dialog whose buttons either approve through auditMember or open a second
 * dialog that collects a rejection message before calling auditMember with the approve flag false.
 */
package com.brisazo.vision.vsnapp.circle

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.circle.ApplyMember
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.circle.adapter.CircleApplyAdapter
import com.brisazo.vision.vsnapp.circle.dialog.ConfirmDialog
import com.brisazo.vision.vsnapp.circle.dialog.EditConfirmDialog
import com.brisazo.vision.vsnapp.circle.presenter.CircleApplyMembersView
import com.brisazo.vision.vsnapp.circle.presenter.CircleApplyPresenter
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_circle_apply.*

class CircleApplyFragment : VisionBaseFragment<CircleApplyPresenter>(), CircleApplyMembersView {

    // The id comes from the saved state or the arguments set by newInstance. It is "" when neither
    // has one.
    private var circleId = ""
    // A single adapter lives as long as the fragment, and its data list is what updateApplyMember
    // checks positions against.
    private val adapter = CircleApplyAdapter()

    override fun createPresenter() = CircleApplyPresenter(this)

    override fun getLayoutId() = R.layout.fragment_circle_apply

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("CIRCLE_ID", circleId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title_bar?.setLeftTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                onBackClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        // The id must be set before loadApplyList at the end of this method, since the load reads
        // circleId.
        circleId = savedInstanceState?.getString("CIRCLE_ID")
            ?: arguments?.getString("CIRCLE_ID")
                    ?: ""
        // Retry from the error view reloads the same list.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                loadApplyList()
            }
        })
        // Only pull-to-refresh is enabled, because the whole list is reloaded each time rather
        // than paged.
        smart_refresh_layout.setEnableLoadMore(false)
        smart_refresh_layout.setOnRefreshListener {
            loadApplyList()
        }
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.adapter = adapter
        adapter.listener = (object : CircleApplyAdapter.CircleApplyListener {
            override fun onUserClick(userId: String) {
                activity?.let {
                    startActivity(AnchorHomeActivity.buildIntent(it, userId))
                }
            }

            // The position and member are passed through so that the presenter can report back to
            // updateApplyMember for the same row.
            override fun onThrowClick(position: Int, member: ApplyMember?) {
                presenter?.auditMember(position, member, true, null)
            }

            override fun onItemClick(view: View, position: Int, member: ApplyMember?) {
                showReviewDialog(position, member)
            }
        })
        loadApplyList()
    }

    private fun loadApplyList() {
        presenter.loadMembers(circleId)
    }

    // activity!! assumes the fragment is still attached when an item is clicked. A null member
    // gives an empty title and message.
    private fun showReviewDialog(position: Int, member: ApplyMember?) {
        val builder = ConfirmDialog.ConfirmDialogBuilder(activity!!)
        builder.setTitle(member?.user?.nickname ?: "")
        builder.setMessage(member?.content ?: "")
        // The confirm button approves with no message. The dialog is dismissed after the call, and
        // the tracking call comes last.
        builder.setConfirmButton("通过", DialogInterface.OnClickListener { dialog, which ->
            presenter?.auditMember(position, member, true, null)
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        })
        // The cancel button does not reject directly. It opens the message dialog, and only that
        // dialog's confirm calls auditMember with false.
        builder.setCancelButton("拒绝", DialogInterface.OnClickListener { dialog, which ->
            showRejectDialog(position, member)
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        })
        builder.create().show()
    }

    private fun showRejectDialog(position: Int, member: ApplyMember?) {
        val builder = EditConfirmDialog.Builder(activity!!)
        builder.setTitle("拒绝申请")
        builder.setMessage("")
        // The text typed in the dialog is sent as the rejection reason.
        builder.setConfirmButton("发送") { target, content ->
            presenter?.auditMember(position, member, false, content)
            target.dismiss()
        }
        // The cancel button only dismisses, so no audit call is made.
        builder.setCancelButton("取消", DismissClickListener)
        builder.build().show()
    }

    // showContent also ends the pull-to-refresh animation, so a refresh-triggered load stops
    // spinning here.
    override fun showApplyMembers(members: MutableList<ApplyMember>) {
        showContent()
        adapter.replaceData(members)
        recycler_view.stopLoading()
    }

    // Refreshes one row after an audit. getOrNull makes an out-of-range position a no-op.
    override fun updateApplyMember(position: Int, member: ApplyMember?) {
        val oldMember = adapter.data.getOrNull(position)
        // The id check guards against the list having been replaced by a reload since the audit
        // started. In that case the position may now hold a different member, and nothing is
        // redrawn. The "payload" argument asks for a partial rebind of the row rather than a full
        // one.
        if (oldMember != null && member?.id == oldMember.id) {
            adapter.notifyItemChanged(position, "payload")
        }
    }

    companion object {
        /**
         * The parameter is stored under the same "CIRCLE_ID" key that onViewCreated reads.
         */
        fun newInstance(squareId: String) = CircleApplyFragment().apply {
            arguments = Bundle().apply {
                putString("CIRCLE_ID", squareId)
            }
        }
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun showError() {
        progress_content.showError()
    }

    // Every path that shows content also calls finishRefresh, so a refresh never stays stuck.
    override fun showContent() {
        progress_content.showContent()
        smart_refresh_layout.finishRefresh()
    }

    override fun onPageHidden() {
        progress_content.showEmpty()
    }

    // A stateless singleton, so one instance serves every reject dialog.
    private  object DismissClickListener : DialogInterface.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
    }
}
