/*
 * Shows the user's unpublished draft videos in a vertical list and lets them open one for
 * publishing or select several for deletion in an edit mode. The presenter delivers drafts through
 * showDrafts. The adapter calls back into goToPublish when an item is chosen and into
 * onSelectedCountChanged when the selection changes. The fragment keeps editMode and selectedCount
 * and pushes them back into the adapter and the delete button. Deletion removes each selected item
 * from VideoCacheHelper, then rebuilds the list from the unselected items, and back navigation
 * depends on the IS_FROM_PRODUCT_PAGE argument set by newInstance.
 */
package com.brisazo.elderwand.camera.video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.elderwand.camera.CLazyFragment
import com.brisazo.elderwand.camera.CameraManager
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.common.cache.VideoCacheHelper
import com.brisazo.elderwand.camera.common.dialog.ConfirmDialog
import com.brisazo.elderwand.camera.share.VideoFrom
import com.brisazo.elderwand.camera.share.VideoShareActivity
import com.brisazo.elderwand.camera.support.utils.ToastUtils
import com.brisazo.elderwand.camera.video.adapter.NoPublishVideoAdapter
import com.brisazo.visionapp.router.UserModule
import kotlinx.android.synthetic.main.fragment_no_publish.*

@NBSInstrumented
class VideoNoPublishFragment : CLazyFragment<VideoNoPublishPresenter>(), VideoListView {
    // Built once, so the recycler view, showDrafts and the deletion code all work on the same
    // adapter, which reports back through the two function references.
    private val adapterLazy by lazy {
        NoPublishVideoAdapter(::goToPublish, ::onSelectedCountChanged)
    }
    // Mirrors the adapter's count only while in edit mode; it is reset to 0 after a deletion and
    // on leaving edit mode.
    private var selectedCount = 0
    private var editMode = false

    private fun getAdapter() = adapterLazy

    override fun createPresenter() = VideoNoPublishPresenter(this)

    override fun showDrafts(videoList: MutableList<DraftVideo>) {
        getAdapter().setData(videoList)
    }

    override fun lazyLoadEnabled(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_no_publish, container, false)
    }

    @SuppressLint("ResourceAsColor")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title_bar.setTitleBarBgColor(resources.getColor(R.color.camera_white))
        initRecyclerView()
        initTitleBar()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackPageView("草稿箱")
    }

    private fun bindClickListeners() {
        btn_video_delete.setOnClickListener {
            confirmDelete()
        }
        btn_video_cancel.setOnClickListener {
            exitEditMode()
        }
    }

    private fun initTitleBar() {
        title_bar.setLeftIconAction { onBackPressed() }
        title_bar.setRightTextAction {
            trackEvent(
                "选择",
                hashMapOf("userId" to (UserModule.get().userId ?: ""))
            )
            enterEditMode()
            // selectedCount is normally 0 here, so the delete button starts in its unselected
            // look.
            updateDeleteButton(selectedCount)
        }
    }

    private fun initRecyclerView() {
        no_publish_video_recycler_view.run {
            layoutManager = LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = getAdapter()
        }
    }

    private fun goToPublish(draftVideo: DraftVideo) {
        trackEvent(
            "进入发布页面",
            hashMapOf("userId" to (UserModule.get().userId ?: ""))
        )

        VideoShareActivity.start(
            activity!!,
            draftVideo.videoPath,
            draftVideo.draftId,
            VideoFrom.DRAFTS
        )
    }

    /**
     * 确认删除
     */
    @SuppressLint("SetTextI18n")
    private fun confirmDelete() {
        // Tracked before the empty check, so a tap with nothing selected is still recorded, with
        // count "0".
        trackEvent(
            "删除",
            hashMapOf("count" to (selectedCount.toString()), "userId" to (UserModule.get().userId ?: ""))
        )

        // With no selection, only a toast is shown and no dialog opens.
        if (selectedCount == 0) {
            ToastUtils.show(context, "老师，请先选择要删除的视频～")
            return
        }
        ConfirmDialog.show((context as Activity?)!!, {
            trackEvent(
                "删除弹窗确认",
                hashMapOf("userId" to (UserModule.get().userId ?: ""))
            )

            getAdapter().data.filter { it.isSelected == true }.forEach {
                // An item with a null or blank draftId is removed by its videoPath, which must
                // then be non-null or the !! throws; any other item is removed as a draft by its
                // id.
                if (null == it.draftId || it.draftId?.isBlank() == true) {
                    VideoCacheHelper.removeVideo(it.videoPath!!)
                } else {
                    VideoCacheHelper.removeDraft(
                        CameraManager.getAppContext(),
                        it.draftId!!
                    )
                }
            }
            selectedCount = 0
            getAdapter().setSelectedCount(selectedCount)
            btn_video_delete.text = "删除"
            updateDeleteButton(selectedCount)
            // Must run before exitEditMode, which clears every isSelected flag; in the other order
            // this filter would keep all items and deleted drafts would stay on screen.
            getAdapter().setData(ArrayList(getAdapter().data.filter { it.isSelected == false }))
            exitEditMode()
        }, {
            trackEvent(
                "删除弹窗取消",
                hashMapOf("userId" to (UserModule.get().userId ?: ""))
            )
        })
    }

    /**
     * 进入编辑模式
     */
    private fun enterEditMode() {
        // A repeated tap while already editing changes nothing.
        if (editMode) return
        title_bar.hideRightText()
        ll_mycollection_bottom_dialog.visibility = View.VISIBLE
        editMode = true
        getAdapter().setSelectMode(true)
    }

    /**
     * 退出编辑模式
     */
    private fun exitEditMode() {
        if (editMode) {
            title_bar.setRightMode(2)
            // Brings back the "选择" action that enterEditMode hid, so the user can start another
            // selection.
            title_bar.setRightText("选择")
            ll_mycollection_bottom_dialog.visibility = View.GONE
            editMode = false
            getAdapter().setSelectMode(false)
            // Clears leftover flags so the next edit session starts with nothing selected.
            getAdapter().data.filter { it.isSelected == true }.forEach { it.isSelected = false }
            selectedCount = 0
            getAdapter().setSelectedCount(selectedCount)
            btn_video_delete.text = "删除"
        }
    }

    private fun trackEvent(name: String, maps: HashMap<String, String>) {
        AnalyticsTracker.track("草稿箱", name, maps)
    }

    private fun updateDeleteButton(count: Int) {
        // The selected state drives the button's look: a count of 3 gives true and a count of 0
        // gives false.
        btn_video_delete.isSelected = count != 0
    }

    @SuppressLint("SetTextI18n")
    fun onSelectedCountChanged(cnt: Int) {
        // Counts reported while not in edit mode are ignored.
        if (editMode) {
            selectedCount = cnt
            if (selectedCount == 0) {
                btn_video_delete.text = "删除"
            } else {
                // For example, a count of 2 shows "删除(2)".
                btn_video_delete.text = "删除($selectedCount)"
            }
            updateDeleteButton(selectedCount)
            // Redraws every row so each item reflects the new selection state.
            getAdapter().notifyDataSetChanged()
        }
    }

    //判断是否是从产品页面进来的草稿箱
    private fun isFromProductPage(): Boolean = arguments?.getBoolean("IS_FROM_PRODUCT_PAGE", false) ?: false

    override fun onBackPressed(): Boolean {
        // When opened from the product page, the default back handling applies. Otherwise
        // ProductMainActivity is started, the host activity is finished, and true reports the
        // press as handled.
        return if (isFromProductPage()) {
            super.onBackPressed()
        } else {
            context?.let { startActivity(Intent(it, ProductMainActivity::class.java)) }
            activity?.finish()
            true
        }
    }

    companion object {
        /**
         * The flag is stored in the arguments bundle, which Android keeps when it recreates the
         * fragment, so isFromProductPage reads it back later.
         */
        fun newInstance(isFromProductPage: Boolean) =
            VideoNoPublishFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("IS_FROM_PRODUCT_PAGE", isFromProductPage)
                }
            }
    }

}
