/*
 * Shows the user's prize list and passes loading and paging to MyPrizePresenter, which reports
 * back through the PrizeListView methods. onViewCreated wires the back action, the adapter, the
 * recycler view with its load-more hook, and the retry action of the progress view. A tap on a
 * prize picks one path by the prize's state: a detail dialog, the ContactCustomerDialog, or
 * navigation through its jump URL. Every tap is then tracked. A page with fewer than 20 items is
 * handled differently from a full one. Both dialogs are created on first use and released in
 * onDestroyView.
 */
package com.brisazo.vision.vsnapp.me.prize

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.live.PrizeInfo
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.dialog.ContactCustomerDialog
import com.brisazo.vision.vsnapp.dialog.PrizeDetailDialog
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.belromex.appframework.widget.ProgressContent
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_my_prize.*

class MyPrizeFragment : VisionBaseFragment<MyPrizePresenter>(), PrizeListView {

    private var adapter: MyPrizeAdapter? = null

    private var loadingDialog: ContactCustomerDialog? = null

    private var detailDialog: PrizeDetailDialog? = null

    private fun setupAdapter() {
        adapter = MyPrizeAdapter().also {
            it.listener = object : MyPrizeAdapter.OnPrizeClickListener {
                override fun onPrizeClick(prize: PrizeInfo) {
                    // The branch order matters. Expired prizes open nothing. Received substance
                    // prizes show their details. A missing or blank jumpUrl falls back to the
                    // dialog. Only the remaining prizes navigate.
                    when {
                        prize.isExpired() -> {
                            // expired prizes are only tracked
                        }
                        prize.isReceived() && prize.isSubstance() -> {
                            showPrizeDetailDialog(prize)
                        }
                        prize.jumpUrl.isNullOrBlank() -> {
                            showLoadingDialog()
                        }
                        else -> {
                            // If getJumpMessage returns null, the tap does nothing apart from the
                            // tracking below. The `!!` is safe here because the branch above has
                            // already excluded a null or blank jumpUrl.
                            UrlRouter.getJumpMessage(prize.jumpUrl!!)?.let {
                                // Throws if the fragment is no longer attached to an activity when
                                // the tap arrives.
                                val activity = this@MyPrizeFragment.activity!!
                                // For an unknown page type the update-status query starts, and the
                                // dispatch below still runs afterwards.
                                if (it.type == PageType.UN_KNOW) {
                                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                }
                                LaunchDispatcher.dispatch(activity,
                                        VisionNavigator.createIntent(activity, Intent().apply {
                                            putExtra("JumpMessage", it)
                                        }))
                            }
                        }
                    }
                    // Runs after every branch, expired prizes included.
                    trackPrizeClick(prize)
                }
            }
        }
    }

    private fun setupProgressContent() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                progress_content.showProgress()
                // A retry from the progress view always reloads the first page, not the next one.
                presenter.requestPrizes()
            }
        })
    }

    private fun setupRecyclerView() {
        recycler_view.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@MyPrizeFragment.adapter
            setOnLoadMoreListener(object : LoadMoreListener {
                override fun onLoadMore() {
                    // Load-more asks the presenter for the page after the last one that loaded.
                    presenter.requestPrizes(true)
                }
            })
        }
    }

    private fun showLoadingDialog() {
        // One dialog instance is kept and shown again on later taps.
        if (loadingDialog == null) {
            loadingDialog = ContactCustomerDialog(activity!!)
        }
        loadingDialog?.show()
    }

    private fun showPrizeDetailDialog(prize: PrizeInfo?) {
        if (detailDialog == null) {
            detailDialog = PrizeDetailDialog(activity!!)
        }
        // The reused detail dialog receives the current prize before each show.
        detailDialog?.setPrize(prize)
        detailDialog?.show()
    }

    override fun appendPrizes(prizes: List<PrizeInfo>?) {
        // A null page becomes an empty list, which addPrizes ignores.
        adapter?.addPrizes(prizes ?: mutableListOf())
        // The threshold of 20 splits a short page from a full one. For example, 7 items take the
        // reloadData path and 20 items take stopLoading.
        if (prizes.isNullOrEmpty() || prizes.size < 20) {
            recycler_view.reloadData()
        } else {
            recycler_view.stopLoading()
        }
    }

    override fun showPrizes(prizes: List<PrizeInfo>?) {
        // Copying into a new mutable list means later addPrizes calls append to the adapter's own
        // list, not to the list passed in.
        adapter?.prizes = prizes?.toMutableList()?: mutableListOf()
        if (prizes.isNullOrEmpty() || prizes.size < 20) {
            recycler_view.reloadData()
        } else {
            recycler_view.stopLoading()
        }
    }

    override fun showLoadMoreError() {
        recycler_view.startLoading()
    }


    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun hideLoading() {
        progress_content.hideLoading()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    // Putting the progress view back into its progress state means the next time the page shows,
    // it starts from there.
    override fun onPageHidden() {
        progress_content.showProgress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title_bar.setLeftTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onBackClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        setupAdapter()
        setupRecyclerView()
        setupProgressContent()
        progress_content.reset()
        // The hint text is filled with the WeChat value read from online config each time the view
        // is created.
        bottom_hint.text = getString(R.string.prize_contact_customer_hint, OnlineConfigFlags.getOfficialWechat(VisionApplication.getInstance()))
    }

    fun trackPrizeClick(prize: PrizeInfo) {
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setEventName("领取奖品")
        event.setTitle("用户中心")
        event.put("giftname", prize.giftName)
        event.track()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_prize
    }

    override fun createPresenter(): MyPrizePresenter {
        return MyPrizePresenter(this)
    }

    // Both dialogs are built on the activity and are dismissed and dropped here, so none outlives
    // the view.
    override fun onDestroyView() {
        loadingDialog?.dismiss()
        loadingDialog = null
        detailDialog?.dismiss()
        detailDialog = null
        super.onDestroyView()
    }
}
