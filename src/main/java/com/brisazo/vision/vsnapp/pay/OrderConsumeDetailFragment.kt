/*
 * Shows the details of a single consume order: it reads an order id from the fragment arguments,
 * asks OrderConsumeDetailPresenter to load that order, and renders whatever the presenter passes
 * back to showConsumeOrder. showConsumeOrder stores the order and its product, then runs
 * updateStatusView before bindOrderDetail. updateStatusView hides the widgets that do not fit the
 * status, and bindOrderDetail fills in the text, the cover image, the timestamps and the promotion
 * rows. The stored order and product are also read later by the click handlers, so re-buy and
 * album clicks act on whichever order was loaded last.
 */
package com.brisazo.vision.vsnapp.pay

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.brisazo.data.pay.ConsumeOrder
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.pay.adapter.describeStatus
import com.brisazo.vision.vsnapp.pay.presenter.OrderConsumeDetailPresenter
import com.brisazo.vision.vsnapp.pay.view.ConsumeOrderView
import com.brisazo.vision.vsnapp.pay.widght.PayChannel
import com.brisazo.vision.vsnapp.pay.widght.PayCodes
import com.brisazo.vision.vsnapp.pay.widght.PayTracker
import com.brisazo.vision.vsnapp.support.helper.CustomerServiceOpener
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_order_consume_detail.*
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Works as the ConsumeOrderView for its presenter; the loading, empty and error callbacks only
 * switch order_consume_detail_progress_content between its states.
 */
class OrderConsumeDetailFragment : VisionBaseFragment<OrderConsumeDetailPresenter>(), ConsumeOrderView {

    private var orderId: String = ""
    private var product: ConsumeProduct? = null
    /**
     * Readable from outside but written only by showConsumeOrder; it stays null until the first
     * load delivers an order.
     */
    var order:ConsumeOrder?=null
        private set


    /**
     * Inflates one item_order_consume_coupon row inside promotion_layout and appends it, so
     * calling it repeatedly stacks rows in call order.
     */
    private fun addCouponRow(categoryName: String, couponPrice: String) {
        val view =
                promotion_layout.inflate(R.layout.item_order_consume_coupon).apply {
                    findViewById<TextView>(R.id.coupon_place_tv).text = categoryName
                    findViewById<TextView>(R.id.coupon_price).text = couponPrice
                }
        promotion_layout.addView(view)
    }

    private fun readOrderId() {
        // A missing argument falls back to an empty id, and the request still goes out with it.
        orderId = arguments?.getString("key_id") ?: ""
    }

    private fun requestOrderDetail() {
        // Also used as the retry action of the progress container, so a retry reloads the same
        // orderId.
        presenter.loadConsumeOrder(orderId)
    }

    /**
     * Orders paid with the coin pay type show the amount followed by the 谷粒 unit, and every other
     * pay type gets a ￥ prefix.
     */
    private fun formatPriceText(order: ConsumeOrder?) =
            if (order?.payType == PayChannel.getCoinKey()) "${order?.amount?.formatNum()} 谷粒"
            else "￥${order?.amount?.formatNum()}"


    private fun startAlbumDetail() {
        requireActivity().startActivity(AlbumDetailActivity.newIntent(
                requireActivity(), product?.productId.toString(), product?.title))
    }

    private fun bindClickListeners() {
        // Re-buy always opens the album page for the stored product, whatever the order type is.
        re_buy_tv.setOnClickListener {
            startAlbumDetail()
        }


        album_info_layout.setOnClickListener {
            // The album row is only clickable in effect for orderType 0; for any other type the
            // tap does nothing.
            if (order?.orderType == 0) {
                startAlbumDetail()
            }
        }
    }

    private fun setupContactText() {

        order_consume_detail_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {

                requestOrderDetail()
            }
        })
        contact_customer_tv.movementMethod = LinkClickMovementMethod
        // The text is 14 characters long, so length - 4 selects characters 10 to 14, which is the
        // trailing "联系客服"; both spans cover exactly that range.
        val wordtoSpan = SpannableStringBuilder("若有任何疑问或问题，联系客服")
        wordtoSpan.setSpan(ForegroundColorSpan(Color.parseColor("#4c97ff")),
                wordtoSpan.length - 4, wordtoSpan.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        // The clickable span opens customer service and tracks the tap under this page's title.
        // LinkClickMovementMethod, set just above, is what delivers taps on the span.
        wordtoSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {

                CustomerServiceOpener.openContactCustomer(activity)
                PayTracker.trackContactService(getPageTitle())
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, wordtoSpan.length - 4, wordtoSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        contact_customer_tv.text = wordtoSpan
        // Drops the default highlight that a TextView draws behind a pressed clickable span.
        contact_customer_tv.highlightColor = Color.TRANSPARENT

    }


    /**
     * Hides the price and refund groups and every time row except the cancel time, leaving the
     * cancel time visible.
     */
    private fun showCancelledState() {


        order_status_iv.setImageResource(R.mipmap.icon_order_detail_cancel)

        group_refund.hide()
        group_price.hide()
        order_detail_done_tv.hide()
        order_detail_paid_tv.hide()
        order_detail_refund_tv.hide()

    }

    private fun showDoneState() {

        order_status_iv.setImageResource(R.mipmap.icon_order_detail_done)
        group_refund.hide()
        re_buy_tv.hide()
        order_cancel_tv.hide()
        order_detail_refund_tv.hide()
        order_cancel_tv_time.hide()

    }

    private fun bindOrderInfo(order: ConsumeOrder?) {

        // The string fields use the safe-call operator on a possibly null order, so a missing
        // value is rendered inside the label text instead of failing.
        order_detail_trad_no.text = "订单编号: ${order?.consumeNo}"

        order_detail_pay_channel.text = "支付方式: ${PayChannel.channelName(order?.payType
                ?: "")}"
        order_detail_pay_client.text = "支付设备: ${PayChannel.osName(order?.channel
                ?: -1)}"

        // Each timestamp is parsed by Joda's DateTime.parse, moved to the Asia/Shanghai zone and
        // printed as yyyy-MM-dd HH:mm. A null field leaves an empty label, and it does not hide
        // the row.
        order_detail_create_tv.text =
                if (order?.createdAt == null) ""
                else "创建时间: ${
                DateTime.parse(order.createdAt)
                        .withZone(DateTimeZone.forID("Asia/Shanghai"))
                        .toString("yyyy-MM-dd HH:mm")
                }"

        order_detail_paid_tv.text =
                if (order?.paidTime == null) ""
                else "付款时间: ${
                DateTime.parse(order.paidTime)
                        .withZone(DateTimeZone.forID("Asia/Shanghai"))
                        .toString("yyyy-MM-dd HH:mm")
                }"

        order_detail_done_tv.text =
                if (order?.doneTime == null) ""
                else "完成时间: ${
                DateTime.parse(order.doneTime)
                        .withZone(DateTimeZone.forID("Asia/Shanghai"))
                        .toString("yyyy-MM-dd HH:mm")
                }"

        order_detail_refund_tv.text =
                if (order?.refundTime == null) ""
                else "退款时间: ${
                DateTime.parse(order.refundTime)
                        .withZone(DateTimeZone.forID("Asia/Shanghai"))
                        .toString("yyyy-MM-dd HH:mm")
                }"

        order_cancel_tv_time.text = if (order?.canceledTime != null) "取消时间: ${
        DateTime.parse(order.canceledTime)
                .withZone(DateTimeZone.forID("Asia/Shanghai"))
                .toString("yyyy-MM-dd HH:mm")
        }"
        else ""

        // The invoice label is only made visible for billed orders; otherwise it keeps whatever
        // visibility the layout gives it.
        if (order?.isBilled == true) {
            order_invoice_status.show()
            order_invoice_status.text = invoiceStatusText(order?.isBilled == true)
        }
    }

    /**
     * Same as showDoneState, except that it also hides the done-time row.
     */
    private fun showDoneNoRebuyState() {

        order_status_iv.setImageResource(R.mipmap.icon_order_detail_done)
        group_refund.hide()
        re_buy_tv.hide()
        order_cancel_tv.hide()
        order_detail_done_tv.hide()
        order_cancel_tv_time.hide()
        order_detail_refund_tv.hide()

    }

    private fun bindPromotion() {
        // Visible when the order has coupons or a promotion. Coupons win when both exist, so the
        // promotion row only appears for orders without coupons.
        promotion_layout.setVisible(hasPromotion() || hasCoupons())
        if (hasCoupons()) {
            // Clearing first keeps a reload, for example one started by the retry listener, from
            // adding the rows a second time.
            promotion_layout.removeAllViews()
            order?.coupons?.forEach { coupon ->
                addCouponRow(coupon.categoryName ?: "", "-" +
                        coupon.template?.amount?.formatNum())
            }
        } else if (hasPromotion()) {
            promotion_layout.removeAllViews()
            addCouponRow("限时购", order?.promotion?.price?.formatNum() ?: "")
        }
    }

    /**
     * Unlike the done states, this keeps the refund group visible.
     */
    private fun showPaidState() {
        order_status_iv.setImageResource(R.mipmap.icon_order_detail_done)
        re_buy_tv.hide()
        order_cancel_tv.hide()
        order_detail_done_tv.hide()
        order_cancel_tv_time.hide()

    }

    private fun updateStatusView(order: ConsumeOrder?) {

        // The status is compared with the PayCodes constants in this order. A status that matches
        // none of them changes no visibility, and the layout defaults stay.
        if (order?.status == PayCodes.firstCode) {
            showDoneNoRebuyState()
        } else if (order?.status == PayCodes.secondCode) {

            showCancelledState()

            // A cancelled order keeps its re-buy button only when orderType is 0.
            if (order.orderType != 0) {
                re_buy_tv.hide()
            }

        } else if (order?.status == PayCodes.fourthCode) {
            showPaidState()
        } else if (order?.status == PayCodes.thirdCode) {
            showDoneState()
        }
    }


    private fun bindOrderDetail(order: ConsumeOrder?) {
        // Nothing is bound for a null order, so the views keep their previous content.
        order?.let { item ->
            order_status_tv.text = "订单状态: ${describeStatus(item.status ?: -1)}"
            GlideUtils.with(order_detail_album_iv).load(item.product?.cover)
                    .placeholder(R.drawable.global_place_video_vertical)
                    .error(R.drawable.global_place_video_vertical).centerCrop()
                    .into(order_detail_album_iv)
            // Any type other than 1 shows only the title; type 1 formats the title and the count
            // through the gift_order_name string.
            if (item.orderType != 1) {
                order_detail_album_name.text = item.product?.title
            } else {
                // orderType 1 shows the title together with the product count
                order_detail_album_name.text = getString(R.string.gift_order_name, item.product?.title, item.productCount?.toString())
            }
            // The original amount is always labelled in 谷粒, while album_price goes through
            // formatPriceText and depends on the pay type.
            order_detail_album_price.text = ("${item.originAmount?.formatNum()} 谷粒")
            album_refund_price.text =
                    "${item.refundAmount?.formatNum() + "谷粒"}"
            album_price.text = formatPriceText(order)
            order_product_price.text = (item.originAmount?.formatNum())
            bindOrderInfo(order)
            bindPromotion()
        }
    }

    /**
     * Both checks read the stored order field rather than the parameter, which is why
     * showConsumeOrder assigns it before binding.
     */
    private fun hasCoupons() = !order?.coupons.isNullOrEmpty()
    private fun hasPromotion() =
            order?.promotion?.id != null

    override fun showConsumeOrder(order: ConsumeOrder?) {
        // Switches the progress container to its content view before anything is bound.
        showEmpty()
        this.order = order
        product = order?.product
        updateStatusView(order)
        bindOrderDetail(order)
    }

    override fun createPresenter() = OrderConsumeDetailPresenter(this)

    override fun showLoading() {
        order_consume_detail_progress_content.showError()

    }

    override fun hideLoading() {
        order_consume_detail_progress_content.showEmpty()
    }

    override fun showEmpty() {
        order_consume_detail_progress_content.showContent()
    }

    override fun showErrorView() {
        order_consume_detail_progress_content.showError()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress state shows until the presenter answers through one of the view callbacks.
        order_consume_detail_progress_content.showProgress()

        // The id has to be read before the request, because requestOrderDetail sends orderId as it
        // currently stands.
        readOrderId()
        requestOrderDetail()
        setupContactText()
        bindClickListeners()

    }

    private fun invoiceStatusText(isInvoiced: Boolean): String {
        return if (isInvoiced) "开票状态：已开票" else "开票状态：待开票"
    }

    override fun getLayoutId() = R.layout.fragment_order_consume_detail

    override fun getPageTitle() = "订单详情页"

    companion object {
        /**
         * Stores the id under "key_id", the same key readOrderId reads back.
         */
        fun newInstance(id: String) = OrderConsumeDetailFragment().apply {
            arguments = Bundle().apply {
                putString("key_id", id)
            }
        }
    }
}
