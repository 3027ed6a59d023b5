/*
 * Passes a clicked row's current topic to the adapter's itemClickListener, and ignores clicks when
 * the holder has no topic.
 */
package com.brisazo.elderwand.camera.topic

import android.view.View

internal class ItemClickListener(private val holder: TopicSelectAdapter.TopicSelectViewHolder, private val adapter: TopicSelectAdapter, position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.itemClickListener?.invoke(holder.topic ?: return)
    }

}
