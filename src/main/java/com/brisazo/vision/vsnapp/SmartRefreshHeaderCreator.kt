/*
 * Supplies SmartRefreshLayout's default header: each createRefreshHeader call builds a new
 * SmartRefreshHeader for the given context, so no header instance is shared between layouts.
 */
package com.brisazo.vision.vsnapp

import android.content.Context
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.brisazo.vision.vsnapp.support.widget.SmartRefreshHeader

object SmartRefreshHeaderCreator : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader = SmartRefreshHeader(context)
}
