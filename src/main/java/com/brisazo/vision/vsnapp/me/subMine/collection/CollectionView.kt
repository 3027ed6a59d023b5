/*
 * Callbacks the presenter uses to update the collection screen after loading or deleting items.
 */
package com.brisazo.vision.vsnapp.me.subMine.collection

import com.brisazo.data.Collection
import com.belromex.mvpframework.view.BaseView

interface CollectionView : BaseView {

    fun showList(list: List<Collection>?)

    fun removeItem(position: Int?)

    fun showMessage(msgRes: Int)

    fun showLoading()

    fun showError()
}
