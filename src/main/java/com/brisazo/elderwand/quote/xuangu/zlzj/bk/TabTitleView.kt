package com.brisazo.elderwand.quote.xuangu.zlzj.bk

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.brisazo.elderwand.quote.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabTitleView(context: Context, context1: Context) : CommonPagerTitleView(context1) {

    var titleView: TextView? = null
    var iconView: TextView? = null

    init {
        setContentView(R.layout.widget_zlzj_page_tab_item)
        titleView = findViewById(R.id.tv_tab_title)
        iconView = findViewById(R.id.ifv_tab_icon)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        titleView?.setTextColor(Color.parseColor("#FC3D3D"))
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        titleView?.setTextColor(Color.parseColor("#666666"))
    }
}
