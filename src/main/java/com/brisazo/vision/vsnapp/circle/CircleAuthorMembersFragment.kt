/*
 * Shows a circle's members in a list that supports pull-to-refresh and paging. From the list, the
 * author can open a member's home page or kick the member out. onViewCreated restores the circle
 * id and info, wires the refresh layout, the list's load-more hook and the adapter callbacks, and
 * then starts the first load through CircleMembersPresenter. The CircleMembersView callbacks below
 * switch ProgressContent between the loading, content, error and empty states and end any
 * pull-to-refresh in progress. Kicks go through a confirmation dialog and then a list update that
 * checks the row's position.
 */
package com.brisazo.vision.vsnapp.circle

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.circle.CircleMember
import com.brisazo.data.circle.CircleType
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.callback.ItemClickListener
import com.brisazo.vision.vsnapp.circle.adapter.CircleAuthorMembersAdapter
import com.brisazo.vision.vsnapp.circle.presenter.CircleMembersPresenter
import com.brisazo.vision.vsnapp.circle.presenter.CircleMembersView
import com.brisazo.vision.vsnapp.support.dialog.ChooseDialog
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_circle_author_member.*

class CircleAuthorMembersFragment : VisionBaseFragment<CircleMembersPresenter>(), CircleMembersView {

  private var circleId: String = ""
  private var circleInfo: CircleInfo? = null


  override fun getLayoutId(): Int = R.layout.fragment_circle_author_member

  companion object Factory {
    fun newInstance(squareId: String, circleInfo: CircleInfo?): CircleAuthorMembersFragment {
      return CircleAuthorMembersFragment().apply {
        arguments = Bundle().apply {
          putString("CIRCLE_ID", squareId)
          putParcelable("CIRCLE_INFO", circleInfo)
        }
      }
    }
  }

  // The keys match those written in newInstance, so a recreated fragment restores the same way
  // from either bundle.
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("CIRCLE_ID", circleId)
    outState.putParcelable("CIRCLE_INFO", circleInfo)
  }

  override fun createPresenter(): CircleMembersPresenter = CircleMembersPresenter(this)

  private val adapter = CircleAuthorMembersAdapter()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    title_bar?.setLeftTextAction(View.OnClickListener {
      activity?.setResult(Activity.RESULT_OK)
      activity?.finish()
    })
    // Saved state is read before arguments. If both lack an id, circleId is "" and loads are still
    // issued with it.
    circleId = savedInstanceState?.getString("CIRCLE_ID") ?: arguments?.getString("CIRCLE_ID") ?: ""
    circleInfo = savedInstanceState?.getParcelable<CircleInfo>("CIRCLE_INFO") ?: arguments?.getParcelable<CircleInfo>("CIRCLE_INFO")
    progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
      override fun onProgressItemClick() {
        loadMembers()
      }
    })
    // Paging is driven by recycler_view's load-more listener below, so the refresh layout only
    // handles pull-to-refresh.
    smart_refresh_layout.setEnableLoadMore(false)
    smart_refresh_layout.setOnRefreshListener { loadMembers() }
    recycler_view.layoutManager = LinearLayoutManager(activity)
    // Kicking is offered unless the circle is PRIVILEGE. A null circleInfo compares as null !=
    // PRIVILEGE, so removal stays enabled.
    adapter.canRemove = circleInfo?.type != CircleType.PRIVILEGE
    // Row taps do nothing, and user and kick actions arrive through memberActionListener instead.
    adapter.memberClickListener = EmptyItemClickListener()
    adapter.memberActionListener = (object : CircleAuthorMembersAdapter.MemberActionListener {
        override fun onUserClick(userId: String) {
          activity?.let {
            startActivity(AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(it, userId))
          }
        }

        override fun onShotOffClick(data: CircleMember, position: Int) {
          showRemoveDialog(data, position)
        }

    })
    recycler_view.adapter = adapter
    recycler_view.setOnLoadMoreListener(object : LoadMoreListener {
      override fun onLoadMore() {
        presenter.loadMoreMembers(circleId)
      }
    })
    loadMembers()
  }

  class EmptyItemClickListener : ItemClickListener {
    override fun onItemClick(view: View, position: Int) {

    }

  }

  private fun loadMembers() {
    presenter.loadMembers(circleId)
  }

  // Builds a two-button ChooseDialog titled with the member's nickname. Only the confirm button
  // asks the presenter to kick, and it passes the row position so onKickSuccess can find the row
  // again.
  private fun showRemoveDialog(data: CircleMember?, positon: Int) {
    val removeDialogBuilder = ChooseDialog.Builder(activity!!)
    removeDialogBuilder.setTitle("确认踢出${data?.nickname}？")
    removeDialogBuilder.setConfirmButton("确认", object : DialogInterface.OnClickListener {
      override fun onClick(dialog: DialogInterface?, which: Int) {
        presenter?.kickMember(data?.userId ?: "", data?.qId ?: "", data ?: return, positon)
        dialog?.dismiss()
      }

    })
    removeDialogBuilder.setCancelButton("取消") { dialog, which ->
      dialog.dismiss()
    }
    removeDialogBuilder.build().show()
  }

  override fun onHandleFollowSuccess(position: Int) {
  }

  override fun onFollowSuccess(circleMember: CircleMember, position: Int) {
  }

  // The row at position is redrawn only if it still holds the kicked member's id, so a position
  // made stale by a reload is ignored. For example, if row 3 now holds a different member, nothing
  // changes. The row is rebound with a "payload" change and is not removed from the list.
  override fun onKickSuccess(data: CircleMember, position: Int) {
    adapter.data.getOrNull(position)?.let {
      if (data.id == it.id) {
        adapter.notifyItemChanged(position, "payload")
      }
    }
  }

  override fun onKickFail() {
    AppToast.showToast("踢出失败")
  }

  override fun showLoading() {
    progress_content.showLoading()
  }

  override fun hideLoading() {
    progress_content.hideLoading()
  }

  override fun onLoadMoreFailed() {
    recycler_view.stopLoading()
  }

  // Replaces the whole list. A batch of fewer than 20 members calls reloadData, and a larger one
  // calls stopLoading: 12 members lead to reloadData, 20 lead to stopLoading.
  override fun showMembers(dataList: MutableList<CircleMember>) {
    showContent()
    adapter.replaceData(dataList)
    if (dataList.size < 20) {
      recycler_view.reloadData()
    } else {
      recycler_view.stopLoading()
    }
  }

  // Adds members to the end of the list, using the same 20-member split as showMembers.
  override fun appendMembers(dataList: MutableList<CircleMember>) {
    adapter.appendData(dataList)
    if (dataList.size < 20) {
      recycler_view.reloadData()
    } else {
      recycler_view.stopLoading()
    }
  }

  override fun showContent() {
    progress_content.showContent()
    smart_refresh_layout.finishRefresh()
  }

  override fun showError() {
    progress_content.showError()
    smart_refresh_layout.finishRefresh()
  }

  override fun showEmpty() {
    progress_content.showEmpty()
    smart_refresh_layout.finishRefresh()
  }

  // A hidden page falls back to the empty state.
  override fun onPageHidden() {
    progress_content.showEmpty()
  }
}
