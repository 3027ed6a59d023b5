/*
 * Shows the detail of one refund order. onViewCreated puts ProgressContent into its progress
 * state, reads the order number from the arguments, builds the contact-service link and asks
 * OrderRefundDetailPresenter to load the detail. The presenter reports back through the
 * RefundOrderView methods. These switch ProgressContent between loading, content and empty, and
 * fill in the coin, amount, refund number and refund time. Tapping the progress item resets the
 * progress state and loads the same order again.
 */
package com.brisazo.vision.vsnapp.pay

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.brisazo.data.pay.RefundOrder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.pay.presenter.OrderRefundDetailPresenter
import com.brisazo.vision.vsnapp.pay.view.RefundOrderView
import com.brisazo.vision.vsnapp.pay.widght.PayTracker
import com.brisazo.vision.vsnapp.support.helper.CustomerServiceOpener
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_order_refund_detail.*

class OrderReFundDetailFragment : VisionBaseFragment<OrderRefundDetailPresenter>(), RefundOrderView {

    // Refund number sent to the presenter; it stays empty when no argument was given, and that
    // empty value is still passed to loadDetail.
    private var orderNum: String = ""

    override fun createPresenter(): OrderRefundDetailPresenter = OrderRefundDetailPresenter(this)

    override fun getLayoutId(): Int = R.layout.fragment_order_refund_detail

    override fun getPageTitle(): String {
        return "订单详情页"
    }


    override fun showLoading() {
        progress_content.showLoading()
    }

    // Ending the loading state means revealing the content view.
    override fun hideLoading() {
        progress_content.showContent()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun onPageHidden() {
        // Resets to the progress state rather than hiding content, so the retry click below can reload.
        progress_content.showProgress()
    }

    private fun readOrderNum() {
        orderNum = arguments?.getString(KEY_NUM) ?: ""
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        progress_content.showProgress()
        // This must run before loadOrderDetail, or the presenter would receive the empty default.
        readOrderNum()
        setupContactLink()
        loadOrderDetail()
    }

    private fun setupContactLink() {
        // Retry path: onPageHidden resets to the progress state, then the same orderNum is
        // requested again.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                onPageHidden()
                loadOrderDetail()
            }
        })
        // The ClickableSpan below only receives taps when the TextView uses a link-aware movement
        // method such as this one.
        contact_customer_tv.movementMethod = LinkClickMovementMethod
        val builder = SpannableStringBuilder()
        builder.append("若有任何疑问或问题，联系客服")
        // Colours the last four characters of the sentence, the contact-service words; the click
        // span below covers the same range.
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#4c97ff")), builder.length - 4, builder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                CustomerServiceOpener.openContactCustomer(activity)
                PayTracker.trackContactService(pageTitle)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Not calling super keeps ClickableSpan from applying its link colour and
                // underline, so the colour from the span above shows without an underline.
                ds.isUnderlineText = false
            }

        }, builder.length - 4, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        contact_customer_tv.text = builder
        // A transparent highlight keeps the tapped link from flashing a background colour.
        contact_customer_tv.highlightColor = Color.TRANSPARENT
    }

    private fun loadOrderDetail() {
        presenter.loadDetail(orderNum)
    }

    override fun showRefundOrder(visionRefundOrder: RefundOrder?) {
        // Coin and amount are formatted with formatNum and given fixed unit suffixes, while the
        // refund number and refund time appear as received.
        order_grain_tv.text = "${visionRefundOrder?.coin?.formatNum()}谷粒"
        order_rmb_tv.text = "${visionRefundOrder?.amount?.formatNum()}元"
        order_detail_trad_no.text = "订单编号: ${visionRefundOrder?.refundNo}"
        order_detail_paid_tv.text = "退款时间: ${visionRefundOrder?.showRefundTime}"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val KEY_NUM = "key_num"

        /**
         * id is stored under KEY_NUM and becomes orderNum in onViewCreated.
         */
        fun newInstance(id: String): OrderReFundDetailFragment {
            val f = OrderReFundDetailFragment()
            val args = Bundle()
            args.putString(KEY_NUM, id)
            f.arguments = args
            return f
        }
    }
}
