/*
 * Screen contract that adds to page-state and list-view calls one method showing sector fund data,
 * which may arrive as null.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJBKZJListData
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface ZLZJBkView : XuanGuListView, PageStateView {
    fun showBkData(zlzjBkZjListData: ZLZJBKZJListData?)
}
