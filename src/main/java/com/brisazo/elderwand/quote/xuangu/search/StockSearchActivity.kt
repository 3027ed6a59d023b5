/*
 * Hosts a `StockSearchFragment`; `createIntent` packs the home type and the auto-jump flag under
 * the same keys that `onCreate` reads back.
 */
package com.brisazo.elderwand.quote.xuangu.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R

class StockSearchActivity : QBaseActivity<QActivityPresenter<*>>() {

    companion object Launcher {
        fun createIntent(context: Context, type: XuanGuHomeType, isAutoJump2Detail: Boolean = false): Intent {
            val intent = Intent(context, StockSearchActivity::class.java)
            intent.putExtra("isAutoJump2Detail", isAutoJump2Detail)
            intent.putExtra("xuanGuHomeType", type)
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cdft_search)
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            // A missing or non-matching type extra falls back to `XuanGuHomeType.CDFT`, and a
            // missing flag falls back to false.
            addFragment(StockSearchFragment.newInstance(
                intent.getSerializableExtra("xuanGuHomeType") as? XuanGuHomeType ?: XuanGuHomeType.CDFT
                    ,intent.getBooleanExtra("isAutoJump2Detail", false)))
        }
    }
}
