/*
 * Feeds ViewPager2 with one LiveRoomItemFragment per LiveRoomData. Each page gets an item id built
 * from its position plus its numeric room and tape ids. After every data change the ids are
 * recomputed, so a page whose room changes gets a new id and a new fragment.
 */
package com.brisazo.vision.vsnapp.live.room

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class LiveRoomPageAdapter(fa: FragmentActivity, playbackMode: Boolean) : FragmentStateAdapter(fa) {
    var data: MutableList<LiveRoomData> = ArrayList()
        private set
    private var infiniteScroll = false
    private val playbackMode = playbackMode
    private var itemIds = listOf<Long>()
    private var fragmentManager = fa.supportFragmentManager

    fun addData(data: List<LiveRoomData>) {
        val i = itemCount
        this.data.addAll(data)
        // FragmentStateAdapter's own getItemId returns the position, so index 2 with roomId "7"
        // and tapeId null gives 2 + 700000 = 700002. Ids that are not numeric count as 0.
        itemIds = this.data.mapIndexed { index, it -> super.getItemId(index) + (it.roomId?.toIntOrNull() ?: 0) * 100000 + (it.tapeId?.toIntOrNull() ?: 0) * 10000 }
        notifyItemRangeInserted(i, data.size)
    }

    fun findFragmentAt(position: Int): LiveRoomItemFragment? {
        if (position < 0) return null
        // FragmentStateAdapter tags each fragment with "f" followed by its item id; a negative
        // position yields null.
        return fragmentManager.findFragmentByTag("f${getItemId(position)}") as? LiveRoomItemFragment
    }

    fun getDataAt(position: Int): LiveRoomData? {
        // The position wraps around the list: with 3 items, position 4 reads index 1. The list
        // must not be empty.
        return data[position.rem(data.size)]
    }

    fun replaceData(value: MutableList<LiveRoomData>) {
        this.data = value
        itemIds = this.data.mapIndexed { index, it -> super.getItemId(index) + (it.roomId?.toIntOrNull() ?: 0) * 100000 + (it.tapeId?.toIntOrNull() ?: 0) * 10000 }
        notifyDataSetChanged()
    }

    /**
     * Returns true when the new room or tape changes the item id, which means ViewPager2 will
     * build a fresh fragment. Positions at or past the data size change nothing.
     */
    fun updateItem(position: Int, data: LiveRoomData): Boolean {
        var itemUpdated = false
        val dataPosition = position.rem(this.data.size)
        if (this.data.size > position) {
            val itemId = getItemId(position)
            this.data[dataPosition] = data
            itemIds = this.data.mapIndexed { index, it -> super.getItemId(index) + (it.roomId?.toIntOrNull() ?: 0) * 100000 + (it.tapeId?.toIntOrNull() ?: 0) * 10000 }
            notifyItemChanged(position)
            itemUpdated = itemId != getItemId(position)
        }
        return itemUpdated
    }

    /**
     * ViewPager2 removes fragments whose ids no longer appear here.
     */
    override fun containsItem(itemId: Long): Boolean {
        return itemIds.contains(itemId)
    }

    override fun createFragment(position: Int): Fragment {
        val data = getDataAt(position)
        return if (data == null) {
            Fragment()
        } else {
            // The adapter's playbackMode becomes each page's autoPlay flag.
            LiveRoomItemFragment.create(position, data, playbackMode)
        }
    }

    override fun getItemCount(): Int {
        return if (infiniteScroll) {
            Int.MAX_VALUE
        } else {
            data.size
        }
    }

    override fun getItemId(position: Int): Long {
        return itemIds[position]
    }
}
