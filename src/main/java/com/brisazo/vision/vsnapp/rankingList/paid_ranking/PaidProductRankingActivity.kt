/*
 * Hosts one paid-product ranking fragment for a single rank type. The type arrives as the enum
 * name in the intent that createIntent builds, and it is kept in the saved-state bundle so it
 * survives recreation.
 */
package com.brisazo.vision.vsnapp.rankingList.paid_ranking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.data.RankType
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

class PaidProductRankingActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    private var rankType : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paid_product_ranking)
        // Saved state wins over the intent extra. The fragment is added only on first creation
        // because the framework restores existing fragments after recreation, and adding again
        // would stack a duplicate.
        rankType = savedInstanceState?.getString("key_rank_type")?:intent.getStringExtra("key_rank_type")
        if (savedInstanceState == null) {
            addFragment(PaidProductRankingFragment.newInstance(RankType.fromValue(rankType)))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("key_rank_type",rankType)
    }

    companion object {
        fun createIntent(activity: Context,type:RankType?) = Intent(activity, PaidProductRankingActivity::class.java).apply {
            putExtra("key_rank_type",type?.name)
        }
    }
}
