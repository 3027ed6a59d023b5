/*
 * Lets the user review the chosen targets before moving on to the picture step. onCreate builds
 * the list in setupRecycler. The presenter then delivers the stored targets through showStocks.
 * The next button opens PreparePictureActivity only when TargetStore holds at least one target.
 * The adapter field is filled in setupRecycler, so showStocks and the click handlers depend on
 * onCreate having run first.
 */
package com.brisazo.elderwand.camera.prepare

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorneza.data.Stock
import com.brisazo.elderwand.camera.CBaseActivity
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.TargetStore
import com.brisazo.elderwand.camera.prepare.picture.PreparePictureActivity
import com.brisazo.elderwand.camera.support.utils.UiUtils.ActionHelper
import com.brisazo.elderwand.camera.support.utils.UiUtils.ToastHelper
import com.belromex.appframework.widget.TitleBar
import kotlinx.android.synthetic.main.activity_camera_prepare.*

class PrepareActivity : CBaseActivity<PreparePresenter>(), PrepareView {

    // Null until setupRecycler runs in onCreate; the !! accesses below rely on that order.
    private var adapter: TargetAdapter? = null

    private fun hasTargets(): Boolean {
        if (TargetStore.targets.isEmpty()) {
            //没有讲解标的
            ToastHelper.show(this, "请至少添加1个讲解标的")
            return false
        }
        return true
    }

    private fun startPictureActivity() {
        if (hasTargets()) {
            val intent = Intent(this, PreparePictureActivity::class.java)
            // Index 0 is read only after hasTargets found the store non-empty; the first listed
            // target is passed to the picture screen under the key extra_stock.
            intent.putExtra("extra_stock", adapter!!.data[0])
            startActivity(intent)
        }
    }

    override fun createPresenter(): PreparePresenter {
        return PreparePresenter(this)
    }

    override fun showStocks(stocks: List<Stock>) {
        adapter!!.setData(stocks)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_prepare)

        val titleBar = this.findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitleBarBgColor(resources.getColor(R.color.camera_bg_title_bar))

        setupRecycler()

        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            startPictureActivity()
        }
    }

    private fun setupRecycler() {
        adapter = TargetAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        this.recycler_view.layoutManager = layoutManager

        this.recycler_view.adapter = adapter
        // Tapping a target row does nothing. The more tile hands off to ActionHelper.addTarget,
        // and the list is refreshed from TargetStore when the presenter's onResume runs.
        adapter!!.setOnStockClick {
        }
        adapter!!.setOnMoreClick {
            ActionHelper.addTarget()
        }
    }

    override fun getDefaultSensorsTitle(): String {
        return "添加图片"
    }

}
