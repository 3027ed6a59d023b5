/*
 * Binds one hot-topic row for the RSimpleAdapter in HotTopicBlockViewHolder2. The row content gets
 * its position even when data is null, but bindData runs only for non-null data.
 */
package com.brisazo.vision.vsnapp.square.hottopic

import com.brisazo.data.square.NewTopic
import com.belromex.viewholder.RViewHolder

internal object HotTopicBinder : (RViewHolder<NewTopic, HotTopicBlockViewHolder>, NewTopic?, Int) -> Unit {
    override fun invoke(viewHolder: RViewHolder<NewTopic, HotTopicBlockViewHolder>, data: NewTopic?, position: Int) {
        viewHolder.content.setPosition(position)
        if (data != null) {
            viewHolder.bindData(data)
        }
    }
}
