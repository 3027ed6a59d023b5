/*
 * Combination adapter for circle post details whose load-more position is one less than the
 * parent's.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import fc.recycleview.LoadMoreCombinationAdapter

//圈子动态详情适配器
class CircleDynamicDetailCombinaAdapter protected constructor() : LoadMoreCombinationAdapter<Any>(null, null) {

    override fun getLoadMorePosition(): Int {
        return super.getLoadMorePosition() - 1
    }
}
