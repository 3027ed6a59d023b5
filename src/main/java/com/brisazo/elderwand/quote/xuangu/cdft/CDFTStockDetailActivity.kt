/*
 * Hosts one detail fragment for a stock passed in through an intent extra. createIntent stores the
 * stock under the "stock" key, onCreate reads it back and closes the screen when it is missing,
 * and an OK result for request 1000 replaces the fragment with one for the returned stock.
 */
package com.brisazo.elderwand.quote.xuangu.cdft

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R

class CDFTStockDetailActivity : QBaseActivity<QActivityPresenter<*>>() {

    companion object Launcher {
        fun createIntent(context: Context, stock: Stock): Intent {
            val intent = Intent(context, CDFTStockDetailActivity::class.java)
            intent.putExtra("stock", stock)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cdft_stock_detail)
        // The elvis branch runs only when the extra is absent. After a restore, the fragment
        // manager already holds the fragment, so it is not added again.
        intent.getParcelableExtra<Stock>("stock")?.run {
            if (savedInstanceState == null) {
                replaceFragment(
                    CDFTStockDetailFragment.FACTORY.newInstance(this),
                    false
                )
            }
        } ?: finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            data?.run {
                getParcelableExtra<Stock?>("stock")?.run {
                    replaceFragment(
                        CDFTStockDetailFragment.FACTORY.newInstance(this),
                        false
                    )
                }
            }
        }
    }

}
