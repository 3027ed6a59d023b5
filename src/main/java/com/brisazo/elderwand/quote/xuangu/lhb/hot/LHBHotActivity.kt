package com.brisazo.elderwand.quote.xuangu.lhb.hot

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R

class LHBHotActivity : QBaseActivity<QActivityPresenter<*>>() {

    companion object {
        fun createIntent(context: Context, tradeDay:String?, selectedLHBHotType: PlateType): Intent {
            return Intent(context, LHBHotActivity::class.java).apply {
                putExtra("tradeDay", tradeDay)
                putExtra("selectedLHBHotType", selectedLHBHotType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lhb_hot)

        val selectedLHBHotType = intent.getSerializableExtra("selectedLHBHotType") as? PlateType
        if (savedInstanceState == null) {
            addFragment(
                    LHBHotFragment.newInstance(
                            intent.getStringExtra("tradeDay"),
                            selectedLHBHotType ?: PlateType.GN
                    )
            )
        }

    }

    override fun getDefaultSensorsTitle(): String {
        return ""
    }
}
