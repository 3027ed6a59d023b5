package com.brisazo.vision.vsnapp.me.subMine.attention

import fc.recycleview.OnLoadMoreListener

/**
 * 占位的加载更多监听，初始化完成后会被替换
 */
internal object EmptyLoadMoreListener : OnLoadMoreListener {
    /**
     * Intentionally empty; it only stands in until the real listener is attached.
     */
    override fun onLoadMore() {
    }
}
