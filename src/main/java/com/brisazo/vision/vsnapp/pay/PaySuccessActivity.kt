/*
 * Confirms a completed payment by hosting a fragment built from the purchased product. The product
 * arrives as a parcelable under "key_product" and is kept in a field. That field is written back
 * into the saved state so the product survives recreation, and the activity finishes when neither
 * source has one.
 */
package com.brisazo.vision.vsnapp.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

class PaySuccessActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object {
        fun createIntent(context: Context, consumeProduct: ConsumeProduct?): Intent {
            return Intent(context, PaySuccessActivity::class.java).putExtra("key_product", consumeProduct)
        }
    }

    private var consumeProduct: ConsumeProduct? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_product", consumeProduct)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success)
        // Saved state takes precedence over the launching intent.
        consumeProduct = savedInstanceState?.getParcelable("key_product") ?: intent?.getParcelableExtra("key_product")
        // Copying the field into a local val lets the compiler smart-cast it to non-null after the
        // null check.
        val consumeProduct = consumeProduct
        // nothing to show without a product
        consumeProduct ?: finish().let {
            return
        }
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would duplicate it.
        if (savedInstanceState == null) {
            addFragment(PaySuccessFragment.newInstance(consumeProduct))
        }
    }
}
