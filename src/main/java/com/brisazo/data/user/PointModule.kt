/*
 * Holds a list of comments plus title, show-more settings and a jump URL. Through IHotTopicModule
 * it reports view type 1001 and data type "point".
 */
package com.brisazo.data.user

import com.brisazo.data.IHotTopicModule

class PointModule(
        val datas: List<NewComment>? = null,
        val jumpUrl: String? = null,
        val showMore: Boolean = false,
        val showMoreText: String? = null,
        val title: String? = null
) : IHotTopicModule {
    override val itemViewType: Int get() {
        return 1001
    }

    override val dataType: String get() {
        return "point"
    }
}
