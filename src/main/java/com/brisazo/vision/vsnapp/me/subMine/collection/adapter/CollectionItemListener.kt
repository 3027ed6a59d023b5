/*
 * Callbacks the collection adapter fires after a row is opened by type or long-pressed.
 */
package com.brisazo.vision.vsnapp.me.subMine.collection.adapter

import com.brisazo.data.Collection

interface CollectionItemListener {
    fun onArticleClick(item: Collection?)
    fun onCircleClick(item: Collection?)
    fun onLinkClick(item: Collection)
    fun onItemLongClick(item: Collection, position: Int)
}
