/*
 * Hot-topic entries report a view type and a data type, using the constants below.
 */
package com.brisazo.data

interface IHotTopicModule {

    val itemViewType: Int

    val dataType: String

    companion object {
        const val ITEM_TYPE_ARTICLE = 1000
        const val ITEM_TYPE_POINT = 1001

        const val DATA_TYPE_ARTICLE = "article"
        const val DATA_TYPE_POINT = "point"
    }
}
