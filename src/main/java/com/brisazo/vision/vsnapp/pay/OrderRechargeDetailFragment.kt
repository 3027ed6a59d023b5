/*
 * Shows the details of one recharge order and a link to customer service. newInstance stores the
 * order number in the arguments. onViewCreated shows progress, reads the number, wires the retry
 * handler and the link, then asks the presenter to load the detail. The presenter drives the
 * screen through the loading, empty and showRechargeOrder callbacks, and a retry resets the
 * progress view before loading again. Creation and payment times are parsed as ISO strings and
 * shown in the Asia/Shanghai zone as yyyy-MM-dd HH:mm, or as empty text when absent.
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
import com.brisazo.data.pay.RechargeOrder
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.pay.presenter.OrderRechargeDetailPresenter
import com.brisazo.vision.vsnapp.pay.view.RechargeOrderView
import com.brisazo.vision.vsnapp.pay.widght.PayChannel
import com.brisazo.vision.vsnapp.pay.widght.PayTracker
import com.brisazo.vision.vsnapp.support.helper.CustomerServiceOpener
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_order_recharge_detail.*
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class OrderRechargeDetailFragment : VisionBaseFragment<OrderRechargeDetailPresenter>() , RechargeOrderView {

    companion object {
        private const val KEY_NUMBER = "key_num"

        fun newInstance(id: String): OrderRechargeDetailFragment {
            val f = OrderRechargeDetailFragment()

            val b = Bundle()
            b.putString(KEY_NUMBER, id)
            f.arguments = b

            return f
        }
    }

    /**
     * This stays empty until readOrderNum runs. onViewCreated calls it before loadOrderDetail, so
     * the presenter gets the real number.
     */
    private var orderNum: String = ""

    override fun createPresenter(): OrderRechargeDetailPresenter
            = OrderRechargeDetailPresenter(this)

    override fun getLayoutId(): Int = R.layout.fragment_order_recharge_detail

    override fun getPageTitle(): String = "订单详情页"

    override fun showLoading() {
        order_recharge_detail_progress_content.showLoading()
    }

    override fun hideLoading() {
        order_recharge_detail_progress_content.hideLoading()
    }

    override fun showEmpty() {
        order_recharge_detail_progress_content.showEmpty()
    }

    /**
     * Clears the progress view's state; the retry handler also calls this before reloading.
     */
    override fun onPageHidden() {
        order_recharge_detail_progress_content.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        order_recharge_detail_progress_content.showProgress()
        readOrderNum()
        setupViews()
        loadOrderDetail()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 读取 num
     */
    private fun readOrderNum() {
        // Without arguments or the key, the number stays empty and is still sent to the presenter.
        orderNum = arguments?.getString(KEY_NUMBER) ?: ""
    }

    private fun setupViews() {
        order_recharge_detail_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                onPageHidden()
                loadOrderDetail()
            }
        })
        contact_customer_tv.movementMethod = LinkClickMovementMethod

        // 联系客服
        val contactStr = SpannableStringBuilder().apply {
            append("若有任何疑问或问题，联系客服")
            // The text ends with the four characters 联系客服, so the range from length - 4 to length
            // covers just those words. The colour span is inclusive at its end, while the click
            // span is not.
            setSpan(
                    ForegroundColorSpan(Color.parseColor("#4c97ff")),
                    length - 4, length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    CustomerServiceOpener.openContactCustomer(activity)

                    // 联系客服埋点
                    PayTracker.trackContactService(pageTitle)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Drops the underline that a ClickableSpan draws by default, leaving only the
                    // colour.
                    ds.isUnderlineText = false
                }
            }, length - 4, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        contact_customer_tv.text = contactStr
        // Keeps the pressed link from being tinted by the TextView's highlight colour.
        contact_customer_tv.highlightColor = Color.TRANSPARENT
    }

    private fun loadOrderDetail() {
        presenter.loadDetail(orderNum)
    }

    override fun showRechargeOrder(order: RechargeOrder?) {
        // A null order or a null give amount counts as zero, so the bonus text is added only for a
        // positive gift.
        val giveAmount = order?.giveAmount ?: 0.0
        if (giveAmount > 0) {
            recharge_order_grain_tv.text = "${order?.buyAmount?.formatNum()}谷粒（另赠送${order?.giveAmount?.formatNum()}谷粒）"
        } else {
            recharge_order_grain_tv.text = "${order?.buyAmount?.formatNum()}谷粒"
        }
        recharge_order_rmb_tv.text = "${order?.price?.formatNum()}元"

        //当返款的时候，要加入返款备注
        recharge_order_fallback_tv.setVisible(order?.isFallBack ?: false)
        order_recharge_detail_trad_no.text = "订单编号: ${order?.tradeNo}"
        // Missing values fall back to an empty channel string and to -1 for the device before the
        // PayChannel lookups.
        order_recharge_detail_pay_channel.text = "支付方式: ${PayChannel.channelName(order?.payChannel ?: "")}"
        order_recharge_detail_pay_client.text = "支付设备: ${PayChannel.osName(order?.channel ?: -1)}"

        //创建时间
        order_recharge_detail_create_tv.text = order?.createdAt?.let {
            "创建时间: ${DateTime.parse(it).withZone(DateTimeZone.forID("Asia/Shanghai")).toString("yyyy-MM-dd HH:mm")}"
        } ?: ""

        //付款详情
        order_recharge_detail_paid_tv.text = order?.paidTime?.let {
            "付款时间: ${DateTime.parse(it).withZone(DateTimeZone.forID("Asia/Shanghai")).toString("yyyy-MM-dd HH:mm")}"
        } ?: ""

        // Payment time is shown only when the order is not a fallback, the reverse of the fallback
        // note's visibility, so exactly one of the two is visible.
        order_recharge_detail_paid_tv.setVisible(!(order?.isFallBack ?: false))
    }
}
