/*
 * Shows a compact stock alarm list inside a host page and routes taps to other screens. createView
 * inflates the layout, onViewCreated finds the RecyclerView, wires a StockAlarmAdapter in SIMPLE
 * style and hooks the view-all area, and setData then pushes alarm lists into that adapter. Each
 * navigation also sends an analytics event tagged with pageTitle.
 */
package com.brisazo.elderwand.quote.alarm.delegate

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.GPSysAlarmData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.alarm.StockAlarmActivity
import com.brisazo.elderwand.quote.alarm.adapter.StockAlarmAdapter
import com.brisazo.elderwand.quote.alarm.adapter.StockAlarmStyle
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.vision.ktx.throttleClick
import com.belromex.mvpframework.delegate.LifecycleViewDelegate
import com.belromex.mvpframework.presenter.LifecycleViewDelegatePresenter
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import java.util.HashMap

/**
 *
 * 描述：个股异动栏目模块
 *
 */
class StockSysAlarmDelegate(val pageTitle: String) : LifecycleViewDelegate<LifecycleViewDelegatePresenter<*>>() {

    /**
     * Both stay null until onViewCreated runs setupRecycler.
     */
    private var recyclerView: RecyclerView? = null

    private var adapter: StockAlarmAdapter? = null


    /**
     * 初始化布局
     */
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.delegate_stock_sys_alarm, parent, false)
    }

    /**
     * View初始化
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        recyclerView = view.findViewById(R.id.stock_alarm_recycler_view)
        setupRecycler()
        val viewRightClick = view.findViewById<View>(R.id.view_right_click)
        // Opens the full alarm screen and logs the tap under pageTitle with no extra properties.
        viewRightClick.throttleClick {
            context.startActivity(Intent(context, StockAlarmActivity::class.java))
            AnalyticsTracker.track(pageTitle, "个股异动查看全部", HashMap())
        }
    }

    /**
     * 初始化 RecyclerView 数据  以及 监听
     */
    private fun setupRecycler() {
        adapter = StockAlarmAdapter(StockAlarmStyle.SIMPLE)
        recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context)
        recyclerView?.adapter = adapter
        // adapter was assigned just above; each tapped alarm is converted with toStock and opens
        // the quote detail screen.
        adapter!!.itemClickListener = { // item 点击事件
            context.startActivity(QotationDetailActivity.createIntent(context,
                    it.toStock(), null))

            AnalyticsTracker.track(pageTitle, "点击个股异动", HashMap())
        }
    }

    /**
     * 更新 adapter 数据
     */
    fun setData(data: List<GPSysAlarmData>) {
        // Before onViewCreated the adapter is null, so data sent earlier is dropped rather than
        // queued.
        adapter?.setAlarms(data)
    }

}
