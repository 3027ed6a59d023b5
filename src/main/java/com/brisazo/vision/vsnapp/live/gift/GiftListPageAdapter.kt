/*
 * Splits the gift list into pages of 8 for a ViewPager, building each page from the current list
 * and selection id. GiftFragment2 updates both through the setters and then calls
 * notifyDataSetChanged. Returning POSITION_NONE for every page makes the pager drop and rebuild
 * all of them with the new values.
 */
package com.brisazo.vision.vsnapp.live.gift

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.brisazo.data.live.LiveGift

/**
 * Splits the gift list into pages of 8 gifts, one [GiftListFragment] per page.
 */
class GiftListPageAdapter(
        fragmentManager: FragmentManager,
        data: ArrayList<LiveGift>,
        type: GiftCategory,
        private var selectedGiftId: String?,
        private var layoutMode: Boolean
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * This keeps the caller's list reference; setGifts swaps the reference rather than copying the
     * list.
     */
    private var gifts: ArrayList<LiveGift> = data
    private var giftType: GiftCategory = type


    fun setGifts(gifts: ArrayList<LiveGift>) {
        this.gifts = gifts
    }

    fun setSelectedGiftId(selectedGiftId: String?) {
        this.selectedGiftId = selectedGiftId
    }

    override fun getCount(): Int {
        // This is a ceiling division: 17 gifts make 3 pages, 16 make 2, and 0 make 0.
        return if (gifts.size % 8 == 0) {
            gifts.size / 8
        } else {
            gifts.size / 8 + 1
        }
    }

    override fun getItem(position: Int): Fragment {
        // Example: position 2 with 17 gifts takes subList(16, 17), a single gift, and copies it
        // into a new list for the fragment arguments.
        val data = ArrayList(gifts.subList(position * 8, Math.min(gifts.size, (position + 1) * 8)))
        return GiftListFragment.newInstance(data, giftType, selectedGiftId, layoutMode)
    }

    // Forces every page to be recreated when the data set changes.
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
