/*
 * Hosts the sector-fund stock list screen. A caller builds the Intent with createIntent, which
 * carries an optional SectorType. onCreate inflates the layout and hands that SectorType to a new
 * ZLZJStockListHomeFragment. It also sets the title bar's left action to go back through
 * handleBack.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.databinding.ActivityZlzjStockListHomeBinding

class ZLZJStockListHomeActivity : QBaseActivity<QActivityPresenter<*>>() {

    companion object {
        fun createIntent(context: Context, sectorType: SectorType?): Intent {
            val intent = Intent(context, ZLZJStockListHomeActivity::class.java)
            // The key must match the one read in onCreate. A null sectorType is stored as null and
            // reaches the fragment as null.
            intent.putExtra("currentZLZJType", sectorType)
            return intent
        }
    }

    private lateinit var binding: ActivityZlzjStockListHomeBinding

    override fun getDefaultSensorsTitle() = "板块资金"

    /**
     * 页面初始化入口
     *
     * @param savedInstanceState 保存的状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZlzjStockListHomeBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // earlier fragment, so adding one here would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(
                ZLZJStockListHomeFragment.newInstance(
                    currentType = intent.getSerializableExtra("currentZLZJType") as SectorType?
                )
            )
        }
        binding.titleBar.setLeftTextAction {
            handleBack()
        }
    }
}
