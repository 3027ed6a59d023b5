/*
 * Base view that also supplies an IntArray of column indexes.
 */
package com.brisazo.elderwand.quote.xuangu

import com.belromex.mvpframework.view.BaseView

interface XuanGuListView: BaseView {

    fun getColumnIndexes(): IntArray
}
