/*
 * Binds a chat row by logging the position and the holder's content class, then handing the item
 * to the holder; bindData is skipped when the item is null.
 */
package com.brisazo.roboadvisor

import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.belromex.logutil.LogUtil
import com.belromex.viewholder.IViewHolder
import com.belromex.viewholder.RViewHolder

internal object MessageViewHolderBinder : (RViewHolder<RoboAdvisorData, IViewHolder<RoboAdvisorData>>, RoboAdvisorData?, Int) -> Unit {

    override fun invoke(
        holder: RViewHolder<RoboAdvisorData, IViewHolder<RoboAdvisorData>>,
        data: RoboAdvisorData?,
        pos: Int
    ) {
        LogUtil.debug("bindViewHolder: $pos ${holder.content.javaClass.simpleName}")
        data?.let {
            holder.bindData(data)
        }
    }
}
