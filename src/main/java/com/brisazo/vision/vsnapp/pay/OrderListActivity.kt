/*
 * Opens the order list for the type passed through buildIntent by placing an OrderListFragment for
 * that type; without a non-blank type the activity closes at once.
 */
package com.brisazo.vision.vsnapp.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_order.*

@NBSInstrumented
class OrderListActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object FACTORY {

        fun buildIntent(activity: Context,
                        type: String): Intent {
            return Intent(activity, OrderListActivity::class.java).apply {
                putExtra("key_type", type)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)

        title_bar.setLeftTextAction {
            finish()
        }

        val type = intent.getStringExtra("key_type")
        // A null or blank key_type finishes before any fragment is added, and the return skips the
        // rest of onCreate.
        if (type.isNullOrBlank()) {
            finish()
            return
        }

        // Skipped on recreation, because the fragment manager restores the existing list fragment.
        if (savedInstanceState == null) {
            replaceFragment(OrderListFragment.newInstance(type), false)
        }
    }
}
