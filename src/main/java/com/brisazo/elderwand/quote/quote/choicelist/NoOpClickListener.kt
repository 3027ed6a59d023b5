/*
 * Item click listener for topic rows that ignores every tap and every long press.
 */
package com.brisazo.elderwand.quote.quote.choicelist

import android.view.View
import android.view.ViewGroup
import cn.primedu.m.firepowerschool_android.cartoon.CommonAdapter
import com.brisazo.elderwand.httpprovider.data.ChoiceMainSubject

class NoOpClickListener internal constructor() : CommonAdapter.OnItemClickListener<ChoiceMainSubject> {
    /**
     * Returning false leaves the long press unconsumed.
     */
    override fun onItemLongClick(parent: ViewGroup?, view: View, item: ChoiceMainSubject, position: Int): Boolean {
        return false
    }

    override fun onItemClick(parent: ViewGroup?, view: View, item: ChoiceMainSubject, position: Int) {

    }

}
