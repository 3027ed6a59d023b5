/*
 * Hosts the order confirmation step: buildIntent packs product and order details into extras, and
 * onCreate reads them back with defaults and places one confirmation fragment chosen by product
 * type. Leaving through the title bar's back action first asks for confirmation in a dialog, and
 * only that dialog's right button finishes the activity. createFragment is open, so a subclass can
 * supply other fragments for the same arguments.
 */
package com.brisazo.vision.vsnapp.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.pay.ProductType
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog
import com.belromex.appframework.BaseFragment
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_order_ensure.*

@NBSInstrumented
open class OrderEnsureActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    // These keys must match the ones read in onCreate; a null productId, productType or mainId is
    // read back there as the -1 default.
    companion object FACTORY {
        fun buildIntent(
            activity: Context,
            productId: Int?,
            productType: Int?,
            type: String,
            consumeNo: String? = null,
            discountType: String? = null,
            authorUid: String? = null,
            mainId: Int? = null
        ) = Intent(activity, OrderEnsureActivity::class.java).apply {
            putExtra("product_id", productId)
            putExtra("product_type", productType)
            putExtra("key_consume_no", consumeNo)
            putExtra("KEY_TYPE", type)
            putExtra("key_discount_type", discountType)
            putExtra("author_uid", authorUid)
            putExtra("main_id", mainId)
        }
    }

    // Created on the first back press and reused on later ones.
    private var confirmDialog2: SimpleHintDialog? = null

    private fun showBackConfirmDialog() {
        if (confirmDialog2 == null) {
            confirmDialog2 = SimpleHintDialog(this)

        }
        // The title and the right-button action are set again every time the dialog is shown.
        confirmDialog2?.setTitleText("订单未支付，确认返回吗")
        confirmDialog2?.show()
        confirmDialog2?.setRightClickListener {

            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_ensure)
        title_bar.setLeftTextAction {
            showBackConfirmDialog()
        }

        // Missing ints become -1, so createFragment receives -1 rather than null for productId,
        // productType and mainId.
        val productId = intent.getIntExtra("product_id", -1)
        val productType = intent.getIntExtra("product_type", -1)
        val consumeNo = intent.getStringExtra("key_consume_no")
        var type = intent.getStringExtra("KEY_TYPE")
        val discountType = intent.getStringExtra("key_discount_type")

        val authUid = intent.getStringExtra("author_uid")
        val mainId = intent.getIntExtra("main_id", -1)

        // A null or blank type falls back to "type_normal".
        if (type.isNullOrBlank()) {
            type = "type_normal"
        }

        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // placed only on first creation.
        if (savedInstanceState == null) {

            replaceFragment(
                createFragment(
                    productId, productType, type, consumeNo, discountType, authUid, mainId
                ),
                false
            )
        }
    }

    open fun createFragment(
        productId: Int,
        productType: Int,
        type: String,
        consumeNo: String?,
        discountType: String?,
        authorUid: String?,
        mainId: Int?
    ): BaseFragment<*> {
        // Column articles and anchor columns get the fragment that takes every argument. Paid and
        // series live get one without authorUid or mainId. Anything else, including a -1 type
        // unless it equals one of those four values, goes to OrderEnsureFragment, which takes
        // mainId but not authorUid.
        if (productType == ProductType.COLUMN_ARTICLE.value || productType == ProductType.ANCHOR_COLUMN.value) {
            return OrderColumnEnsureFragment.newInstance(
                productId,
                productType,
                type,
                consumeNo,
                discountType,
                authorUid,
                mainId
            )
        } else if (productType == ProductType.PAID_LIVE.value || productType == ProductType.SERIES_LIVE.value) {
            return OrderPayLiveEnsureFragment.newInstance(
                productId,
                productType,
                type,
                consumeNo,
                discountType
            )
        } else {
            return OrderEnsureFragment.newInstance(
                productId,
                productType,
                type,
                consumeNo,
                discountType,
                mainId
            )
        }
    }
}
