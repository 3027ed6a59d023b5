/*
 * Shows the order-confirmation screen for a circle product by extending the shared
 * order-confirmation fragment and supplying its own presenter, pay-method adapter, layout, page
 * title, agreement text and tracking fields. newInstance packs the product and order options into
 * the arguments, and onViewCreated reads the title type back out before getPageTitle relies on it.
 * When the user switches products in a "type_normal" order, the presenter reloads coupon results
 * for the new product id. When payment finishes, control passes to the hosting
 * OrderCircleEnsureActivity, which opens the room.
 */
package com.brisazo.vision.vsnapp.pay

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.pay.adapter.circleType
import com.brisazo.vision.vsnapp.pay.adapter.PayMethodAdapter
import com.brisazo.vision.vsnapp.pay.presenter.OrderCircleEnsurePresenter
import com.brisazo.vision.vsnapp.pay.presenter.OrderEnsurePresenter
import com.brisazo.vision.vsnapp.pay.view.CouponPayView
import com.brisazo.vision.vsnapp.pay.widght.PayTracker
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.domain.DomainManager
import java.util.HashMap

class OrderCircleEnsureFragment : OrderEnsureFragment(), CouponPayView {

    companion object {

        /**
         * Nullable consumeNo and discountType are stored as null strings.
         */
        fun newInstance(productId: Int, productType: Int, type: String, titleType: String, consumeNo: String?, discountType: String?, mainId: Int?): OrderCircleEnsureFragment {
            return OrderCircleEnsureFragment().apply {
                arguments = Bundle().apply {
                    putInt("product_id", productId)
                    putInt("product_type", productType)
                    putString("KEY_TYPE", type)
                    putString("KEY_TITLE_TYPE", titleType)
                    putString("key_consume_no", consumeNo)
                    putString("key_discount_type", discountType)
                    putString("main_id", discountType)
                    // A null mainId is stored as -1.
                    putInt("main_id", mainId ?: -1)
                }
            }
        }

    }

    /**
     * Stays empty until onViewCreated runs, so getPageTitle falls back to the base title before
     * then.
     */
    private var titleType = ""

    /**
     * Third-party payment is offered only while the online config does not disable recharge.
     */
    override fun canUseThirdPartyPay(): Boolean {
        return !OnlineConfigFlags.isRechargeDisabled()
    }

    /**
     * Coupons are reloaded only for "type_normal" orders, and a null productId skips the lookup.
     */
    override fun productChanged(selectedProduct: ConsumeProduct) {
        if (getOrderType() == "type_normal") {
            selectedProduct.productId?.toInt()?.let {
                presenter.loadCouponResult(it)
            }
        }
    }

    /**
     * The safe cast means nothing happens when another activity hosts this fragment.
     */
    override fun onPayFinished() {
        (activity as? OrderCircleEnsureActivity)?.openRoom()
    }

    override fun getPageTitle(): String {
        // For example, a titleType of "TYPE_RENEW" gives "确认续费", and "" gives the base title.
        return if (titleType == "TYPE_RENEW") "确认续费" else super.getPageTitle()
    }

    override fun showProduct(product: ConsumeProduct?) {
        super.showProduct(product)
        // Runs after the base has rendered the product, so it overrides that layout: the subtitle
        // is hidden and agreement_place shows the product title. A null product passes null into
        // the format arguments.
        requireView().findViewById<TextView>(R.id.tv_product_list_sub_title).gone()
        requireView().findViewById<TextView>(R.id.agreement_place).text = getString(R.string.order_circle_info, product?.title)
    }

    override fun initPayAdapter() {
        setPayMethodAdapter(PayMethodAdapter(circleType))
    }

    override fun createPresenter(): OrderEnsurePresenter {
        return OrderCircleEnsurePresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read after super.onViewCreated. A missing argument becomes "", which keeps the default
        // title.
        titleType = arguments?.getString("KEY_TITLE_TYPE") ?: ""
    }

    override fun getTrackProperties(): HashMap<String, Any> {
        return super.getTrackProperties().apply {
            // Adds the product id under "groupid" to whatever the base class tracks.
            put("groupid", getOrderProductId())
        }
    }

    override fun buildAgreementText(defaultColor: Int): SpannableStringBuilder {
        val ssBuilder = SpannableStringBuilder()
        ssBuilder.append("我已阅读并同意签订")
        // Marks where the bracketed rule title starts, so the click span below covers only the
        // title and not the leading sentence.
        val pre = ssBuilder.length
        ssBuilder.append("《学习班规范须知》", ForegroundColorSpan(Color.parseColor("#4c97ff")), defaultColor)

        // Clicking the title logs two tracking events and opens the circle rule page in
        // WebViewActivity, with the H5 page title hidden.
        ssBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PayTracker.trackGroupRule(getPageTitle(), getOrderProductId())
                val context: Context = activity!!
                val intent = Intent(context, WebViewActivity::class.java)
                val builder = WebViewData.Builder(DomainManager.getPageDomain(ApiUrls.CIRCLE_RULE))
                val data = builder.title(getString(R.string.pay_circle)).canShowH5Title(false).build()
                intent.putExtra(WebViewActivity.webDataKey, data)
                TrackHelper.trackNativeAppClick(getPageTitle(), "圈子规范须知")
                context.startActivity(intent)
            }

            // Does not call super, so the default link colour and underline are not applied, and
            // the blue ForegroundColorSpan sets the colour.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }

        }, pre, ssBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return ssBuilder
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_ensure_v2
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
