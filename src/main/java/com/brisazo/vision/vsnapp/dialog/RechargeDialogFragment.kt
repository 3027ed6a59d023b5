/*
 * Shows a bottom recharge dialog that loads coin product data and places either a coupon panel or
 * a plain recharge list in its child container. onViewCreated reads the anchor, connects the
 * ProgressContent retry action and starts loadCoinProducts. The result picks showCouponList or
 * showRechargeList, and each resizes the window through setWindowHeight. setBalance must be called
 * before the data arrives to affect the coupon decision and the list's preselected amount. The
 * request's Disposable is released on reload and in onDestroyView.
 */
package com.brisazo.vision.vsnapp.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.common.base.Optional
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.live.CoinProductData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.live.gift.GiftHelper
import com.brisazo.vision.vsnapp.pay.recharge.RechargeCouponFragment
import com.brisazo.vision.vsnapp.pay.recharge.RechargeListFragment
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.httpprovider.api.ApiManager
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.widget.ProgressContent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * @Description:    充值dialog
 */
@NBSInstrumented
class RechargeDialogFragment : DialogFragment() {

    /**
     * Subscription of the current coin product request; replaced on each load.
     */
    private var disposable: Disposable? = null
    private var anchor: NLiveAnchor? = null
    private var balance: Double? = null

    /**
     * 417dp for the full list and 334dp for the coupon panel, converted to pixels with the
     * application context when the fragment is constructed.
     */
    private var listHeight: Int =
        DensityUtils.dpToPx(VisionApplication.getInstance(), 417f)

    private var couponHeight: Int =
        DensityUtils.dpToPx(VisionApplication.getInstance(), 334f)


    /**
     * Starts at the coupon height and tracks the last height set, so onStart can reapply the
     * current panel's height whenever the dialog starts again.
     */
    private var currentHeight: Int =
        DensityUtils.dpToPx(VisionApplication.getInstance(), 334f)

    companion object {

        /**
         * 创建对话框
         */
        fun newInstance(anchor: NLiveAnchor?): RechargeDialogFragment {
            val rechargeDialog = RechargeDialogFragment()
            val args = Bundle().apply {
                // The anchor may be null, and the null value is stored under the same key.
                putParcelable("key_anchor", anchor)
            }
            rechargeDialog.arguments = args
            return rechargeDialog
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // 先立即执行挂起的事务，再判断是否已添加
            manager.run {
                // Committing an empty transaction and then running executePendingTransactions
                // flushes queued work, so isAdded reflects an earlier show that is still pending;
                // if it is already added, the return leaves show.
                beginTransaction().commitAllowingStateLoss()
                executePendingTransactions()
                // 已经添加则不再重复显示
                if (isAdded) return
                super.show(manager, tag)
            }
        } catch (e: Exception) {
            // Failures such as a show after the state is saved are printed and not rethrown.
            e.printStackTrace()
        }
    }

    override fun getTheme(): Int {
        return R.style.CommonDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_recharge_layout, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.setGravity(Gravity.BOTTOM)
            // Reapplies the remembered height, which the window would otherwise not keep across a
            // restart.
            setWindowHeight(currentHeight)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looks in the saved state first and falls back to the creation arguments, using the same
        // key for both.
        anchor = savedInstanceState?.getParcelable<NLiveAnchor>("key_anchor")
            ?: arguments?.getParcelable("key_anchor")

        setupProgressListener()
        loadCoinProducts()
    }

    fun setBalance(balance: Double?) {
        this.balance = balance
    }


    /**
     * 优惠券列表
     */
    private fun showCouponList(couponData: CoinProductData) {
        // The window is resized before the child is swapped, so the coupon panel appears at 334dp.
        setWindowHeight(couponHeight)
        val couponFragment = (childFragmentManager.findFragmentByTag("RechargeCouponFragment")
            // The "more amounts" action is set on every show, both on a newly created fragment
            // and on a restored one found by tag.
            as? RechargeCouponFragment ?: RechargeCouponFragment.newInstance(couponData, anchor)).apply {
            // Switches to the full list using the same product data.
            onSelectOtherAmountClick = {
                //更多面额
                showRechargeList(data = couponData)
            }
        }

        FragmentHelper.replaceInContainerWithTag(
            childFragmentManager,
            couponFragment,
            "RechargeCouponFragment"
        )

        (requireView().findViewById<ProgressContent>(R.id.progress_content)).run {
            // Once a panel is in place, the progress container's background is made transparent.
            setBackgroundResource(R.color.transparent)
        }
    }

    /**
     *普通充值列表
     */
    private fun showRechargeList(data: CoinProductData) {

        setWindowHeight(listHeight)
        val rechargeListFragment = childFragmentManager.findFragmentByTag("RechargeListFragment")
            as? RechargeListFragment ?: RechargeListFragment.newInstance(coinProduct = data, anchor = anchor)

        // The current balance is pushed on every show, including when an existing fragment is
        // reused.
        rechargeListFragment.setSelectedAmount(balance)

        FragmentHelper.replaceInContainerWithTag(
            childFragmentManager,
            rechargeListFragment,
            "RechargeListFragment"
        )

        (requireView().findViewById<ProgressContent>(R.id.progress_content)).run {
            setBackgroundResource(R.color.transparent)
        }
    }

    private fun setupProgressListener() {
        // Retry reloads the products; because view is read with a safe call, nothing is attached
        // if the view is gone.
        view?.findViewById<ProgressContent>(R.id.progress_content)?.setProgressItemClickListener(
            object : ProgressContent.ProgressItemClickListener {
                override fun onProgressItemClick() {
                    loadCoinProducts()
                }
            })
    }



    private fun shouldShowCoupon(coinProductData: CoinProductData): Boolean {
        val currentGoldCoinBalance = balance
        return if(currentGoldCoinBalance  != null){
            // Example: with balance 100 and GiftHelper.balance 30, currentGold is 70; a minimum
            // product totalAmount of 80 gives 70 <= 80, so the coupon panel is shown. With no
            // minimum product, the amount is 0.0 and the coupon panel shows only when currentGold
            // <= 0. A null balance always chooses the coupon panel.
            val currentGold = currentGoldCoinBalance - GiftHelper.balance
            val rechargeAmount = coinProductData.minCoinProduct?.totalAmount ?: 0.0
            currentGold <= rechargeAmount
        }else {
            true
        }
    }

    private fun setWindowHeight(height: Int) {
        // The height is stored even when there is no dialog yet, so onStart can apply it later.
        currentHeight = height
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            height
        )
    }

    private fun loadCoinProducts() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showProgress()
        // Disposes of any earlier request so that a retry cannot deliver two results.
        disposable?.dispose()
        ApiManager
            .newOrderApi.getCoinProduct()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<CoinProductData>() {
                override fun onFailure(errorCode: Int, errorMessage: String?) {
                    super.onFailure(errorCode, errorMessage)
                    view?.findViewById<ProgressContent>(R.id.progress_content)?.showError()
                }

                override fun onData(result: Optional<CoinProductData>) {

                    // An absent Optional becomes null and leads to the empty state.
                    val data = result.orNull()
                    when {
                        data == null -> {
                            view?.findViewById<ProgressContent>(R.id.progress_content)?.showEmpty()
                        }

                        else -> {
                            view?.findViewById<ProgressContent>(R.id.progress_content)?.showContent()
                            when {
                                // The coupon panel needs both a first recharge with a coupon and a
                                // balance at or below the threshold; in every other case the plain
                                // list is shown.
                                data.isFirstRechargeAndHasCoupon() && shouldShowCoupon(data) -> {//首充且有优惠券，展示优惠券列表
                                    showCouponList(data)
                                }
                                else -> {//非首充/非首冲且没有优惠券/首冲且有优惠券但账户余额超过阈值，展示普通充值面板
                                    showRechargeList(data)
                                }
                            }
                        }
                    }
                }
            }).also {
                // Kept so that onDestroyView or the next load can dispose of it.
                disposable = it
            }
    }

}
