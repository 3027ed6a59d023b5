package com.brisazo.vision.vsnapp

import android.content.Context
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

/**
 * Default footer for every SmartRefreshLayout. Like the header, it builds a fresh ClassicsFooter
 * per layout, with setTextSizeTitle(20f) applied.
 */
object SmartRefreshFooterCreator : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter = ClassicsFooter(context).apply { setTextSizeTitle(20f) }
}
