/*
 * Opens a detail screen for one order, either a recharge or a refund. createIntent puts the order
 * number and type into the intent extras. onCreate reads them back and closes the screen when the
 * number is null or blank. Otherwise it chooses the detail fragment by the type string, and the
 * title bar's left action also closes the screen.
 */
package com.brisazo.vision.vsnapp.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.appframework.widget.TitleBar
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_order_recharge_detail.*

class OrderRechargeDetailActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object {

        private const val KEY_NUMBER = "key_num"
        private const val KEY_TYPE = "key_type"

        /**
         * The extra keys are private, so this is the way callers build an intent that onCreate can
         * read.
         */
        fun createIntent(activity: Context, id: String, type: String): Intent {
            val intent = Intent(activity, OrderRechargeDetailActivity::class.java)
            intent.putExtra(KEY_NUMBER, id)
            intent.putExtra(KEY_TYPE, type)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_recharge_detail)
        (title_bar as TitleBar).setLeftTextAction(View.OnClickListener {
            finish()
        })
        val num = intent.getStringExtra(KEY_NUMBER)
        val type = intent.getStringExtra(KEY_TYPE)
        // This check runs before any fragment is added, so a missing number ends the screen with
        // nothing shown.
        if (num.isNullOrBlank()) {
            finish()
            return
        }
        // A fragment is added only on first creation. After recreation the restored fragment is
        // kept instead of being replaced by a new one.
        if (savedInstanceState == null) {
            type?.let {
                when (type) {
                    "recharge" -> replaceFragment(OrderRechargeDetailFragment.newInstance(num), false)
                    "refund" -> replaceFragment(OrderReFundDetailFragment.newInstance(num), false)
                    else -> {}
                }
            }
        }
    }
}
