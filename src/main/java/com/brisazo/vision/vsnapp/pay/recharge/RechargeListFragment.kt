/*
 * Shows the coin products as a three-column grid, lets the user pick one or enter a custom amount,
 * and shows the current coin balance. The initial cell comes from an optional preset amount. Later
 * taps update selectedCoin, which the base class reads through getGrainCoin when the user commits.
 * A custom amount comes back through onAmountConfirmed and goes straight to the pay-channel
 * dialog. Each commit and each custom-amount tap is tracked, tagged with the page title and room
 * id.
 */
package com.brisazo.vision.vsnapp.pay.recharge

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.brisazo.data.live.CoinProductData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.pay.GrainCoin
import com.brisazo.data.user.User
import com.brisazo.vision.ktx.clickThrottle
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.pay.adapter.RechargeAdapter
import com.brisazo.vision.vsnapp.pay.widght.PayTracker
import com.brisazo.vision.vsnapp.support.dialog.CustomRechargeDialog
import com.belromex.appframework.LazyFragment
import kotlinx.android.synthetic.main.fragment_recharge_list.*
import kotlin.math.max

class RechargeListFragment : BaseRechargeFragment(), CustomRechargeDialog.RechargeListener {
    /**
     * The product chosen in the grid, returned by getGrainCoin. It is null when the product list
     * is missing or empty, or when the preset index falls outside the list.
     */
    private var selectedCoin: GrainCoin? = null
    lateinit var adapter: RechargeAdapter
    /**
     * Read only while setupRechargeList runs inside onViewCreated, so it must be set before the
     * view is created to affect the initial selection.
     */
    private var selectedAmount: Double? = null

    companion object Factory {
        fun newInstance(coinProduct: CoinProductData, anchor: NLiveAnchor?): RechargeListFragment {
            return RechargeListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key_coin_product", coinProduct)
                    putParcelable("key_anchor", anchor)
                }
            }
        }

    }

    override fun getPageTitle() = "竖屏直播页"

    override fun getAgreementCheckBox(): CheckBox? {
        return agreement_check_box
    }

    override fun getAgreementTextView(): TextView? {
        return agree_place_tv
    }

    override fun getGrainCoin(): GrainCoin? {
        return selectedCoin
    }

    override fun onUserUpdated(data: User?) {
        // A null user leaves the shown balance unchanged.
        data ?: return
        tv_balance?.text = data.coin.formatNum()
    }

    override fun showProgress() {
        progress_content?.showProgress()
    }

    /**
     * Callback from CustomRechargeDialog. The typed amount is tracked together with the room id,
     * then passed as-is to the pay-channel dialog.
     */
    override fun onAmountConfirmed(amount: Int) {
        PayTracker.trackRoomRecharge(getPageTitle(), amount, getRoomId())
        handleShowPayChannelDialog(amount)
    }

    override fun updateBalance(data: Double) {
        tv_balance?.text = data.formatNum()
    }

    override fun showContentView() {
        progress_content?.showContent()
    }

    override fun hideLoading() {
        progress_content?.hideLoading()
    }

    override fun showEmptyView() {
        progress_content?.showEmpty()
    }

    override fun showErrorView() {
        progress_content?.showError()
    }

    fun setSelectedAmount(amount: Double?) {
        selectedAmount = amount
    }

    /**
     * Falls back to an empty string when there is no anchor or the anchor has no id, so tracking
     * always gets a non-null room id.
     */
    private fun getRoomId(): String {
        return anchor?.id?.toString() ?: ""
    }

    private fun bindClickListeners() {
        // The base-class commit runs before tracking. The tracked product id is read from
        // selectedCoin at click time, so it matches the cell highlighted then.
        tv_commit.clickThrottle {
            onCommitClicked()
            trackConfirmRecharge()
        }
        cl_custom_recharge_container.clickThrottle {
            PayTracker.trackCustomRecharge(getPageTitle())
            CustomRechargeDialog.show(requireActivity(), this)
        }
    }

    private fun setupRechargeList() {
        adapter = RechargeAdapter(R.drawable.bg_border_recharge_grain_normal_gary)
        // The same index drives both the highlighted cell and selectedCoin, which keeps the
        // adapter and the fragment in step until the next tap.
        adapter.setSelectedPosition(getSelectedCoinIndex())
        selectedCoin = coinProduct?.coinProductDTOList?.getOrNull(getSelectedCoinIndex())
        adapter.replaceItems(coinProduct?.coinProductDTOList ?: listOf())
        recharge_rv.adapter = adapter
        recharge_rv.layoutManager = GridLayoutManager(activity, 3)
        // After setup, taps change the selection only through this listener.
        adapter.setSelectListener {
            selectedCoin = it
        }
    }

    private fun updateFirstRechargeViews() {
        // Seeds the balance from the cached user before any refresh arrives.
        onUserUpdated(UserHelper.user)
        // The first-recharge group and the top divider are never shown together.
        if (coinProduct?.isShowFirstRechargeActivity() == true) {
            group_first_recharge.show()
            top_line.hide()
        } else {
            group_first_recharge.hide()
            top_line.show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        updateFirstRechargeViews()
        // setupRechargeList reads selectedAmount, so any preset must be in place before this call.
        setupRechargeList()
    }

    /**
     * 选中的数据,优先使用定制金额，如果没有就兜底
     */
    private fun getSelectedCoinIndex(): Int {
        // Picks the first product whose totalAmount is at least the preset. For totals 6, 30, 98,
        // a preset of 25 gives index 1, while 200 matches nothing and falls back to the last
        // index, 2. An empty or missing list yields 0. A product with a null total counts as 0.
        if (selectedAmount == null) return 0
        var index = coinProduct?.coinProductDTOList?.indexOfFirst {
            (it.totalAmount ?: 0.0) - (selectedAmount ?: 0.0) >= 0
        } ?: 0
        if (index < 0) {
            index = max(0, (coinProduct?.coinProductDTOList?.size ?: 0) - 1)
        }
        return index
    }

    private fun buildTrackProperties(): HashMap<String, Any?> {
        return hashMapOf(
            "roomid" to getRoomId(),
            "userId" to UserHelper.user.userId,
            "type" to getRechargeType(),
            "appgoodsid" to getGrainCoin()?.productId
        )
    }

    /**
     * The label depends only on hasRecharge: true gives the second-time label, while false or a
     * missing product gives the first-time label.
     */
    private fun getRechargeType(): String {
        if (coinProduct?.hasRecharge == true) {
            return "非首充"
        }
        return "首充"
    }

    private fun trackConfirmRecharge() {
        TrackHelper.trackNativeAppClick(
            getPageTitle(),
            "确认充值",
            buildTrackProperties()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recharge_list
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Requests a fresh balance each time the page is about to show. If there is no presenter,
        // nothing happens.
        presenter?.refreshAmount()
    }

}
