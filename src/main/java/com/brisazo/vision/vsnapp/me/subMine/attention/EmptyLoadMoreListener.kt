/*
 * Supplies a LoadMoreListener whose onLoadMore does nothing, for places where some listener must
 * be set.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention

import fc.recycleview.LoadMoreListener

/**
 * 占位的加载更多监听，初始化完成后会被替换
 */
internal object EmptyLoadMoreListener : LoadMoreListener {
    override fun onLoadMore() {
    }
}
