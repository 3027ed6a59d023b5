package com.brisazo.roboadvisor.viewholder

import android.content.Context
import android.view.View

/**
 * Base of the robo-advisor rows: [com.belromex.viewholder.BaseViewHolder2] with its members in the
 * form these rows call them (view, context, getData()) and [bindData] for a non-null item.
 */
abstract class BaseViewHolder2<T>(itemView: View) : com.belromex.viewholder.BaseViewHolder2<T>(itemView) {

    @get:JvmName("itemView")
    val view: View
        get() = getView()

    @get:JvmName("itemContext")
    val context: Context
        get() = getContext()

    @JvmName("boundData")
    fun getData(): T? = data

    // A null item binds nothing.
    final override fun onBind(data: T?) {
        if (data != null) bindData(data)
    }

    open fun bindData(data: T) {
    }

    override fun onInitView(view: View) {
    }
}
