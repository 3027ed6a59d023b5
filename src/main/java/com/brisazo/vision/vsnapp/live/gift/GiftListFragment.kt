/*
 * Shows one page of gifts in a grid and turns each tap into a LiveGiftEvent tagged with its
 * category, instead of selecting the gift itself. The highlight changes only when that event comes
 * back through onGiftSelectedEvent, and LiveGiftEvent2 updates a single gift's count. All data
 * comes from the arguments written by newInstance, which GiftListPageAdapter calls once for each
 * page.
 */
package com.brisazo.vision.vsnapp.live.gift

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.brisazo.data.live.LiveGift
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.eventbus.LiveGiftEvent
import com.brisazo.vision.vsnapp.eventbus.LiveGiftEvent2
import com.brisazo.vision.vsnapp.live.gift.adapter.GiftListAdapter
import com.belromex.appframework.LazyFragmentPresenter
import kotlinx.android.synthetic.main.fragment_gift_child.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class GiftListFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {

    private var adapter: GiftListAdapter? = null
    private var layoutMode: Boolean = false

    private var giftList: ArrayList<LiveGift> = arrayListOf()
    private var giftType: GiftCategory = GiftCategory.NORMAL

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftCountChangedEvent(event: LiveGiftEvent2) {
        // Counts are matched by gift id, and a null id is passed on as an empty string.
        adapter?.setGiftNums(event.liveGift.id.orEmpty(), event.liveGift.nums)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftSelectedEvent(event: LiveGiftEvent) {
        // Every page of the same category receives this event and passes the id to its own
        // adapter; pages of other categories ignore it.
        if (giftType == event.type) {
            adapter?.setSelectedId(event.liveGift.id)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only arguments are read, so after recreation the page shows the list captured when the
        // pager built it.
        giftList = arguments?.getParcelableArrayList("gift_data") ?: arrayListOf()
        giftType = (arguments?.getSerializable("gift_type") as? GiftCategory) ?: GiftCategory.NORMAL
        layoutMode = arguments?.getBoolean("layout_mode", false) ?: false

        // The initial highlight comes from the selection id the pager had when it created this
        // page.
        setupRecycler(arguments?.getString("selected_gift_id"))
        // Registration after setupRecycler ensures the handlers always find an adapter.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gift_child
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun setupRecycler(selectedGiftId: String?) {
        // Layout mode shows the whole page of 8 gifts in one row.
        val layoutManager = GridLayoutManager(activity, if (layoutMode) 8 else 4)
        recycler_view.setLayoutManager(layoutManager)
        adapter = GiftListAdapter(selectedGiftId).apply {
            listener = (object : GiftListAdapter.OnGiftClickListener {
                override fun onGiftClick(liveGift: LiveGift) {
                    EventBus.getDefault().post(LiveGiftEvent(liveGift, giftType))
                }
            })
        }
        recycler_view.setAdapter(adapter)
        // The argument list is loaded into the adapter only after the adapter is attached to the
        // RecyclerView.
        adapter?.replaceData(giftList)
    }

    companion object {

        /**
         * GiftListPageAdapter passes a copied slice of at most 8 gifts as resList.
         */
        fun newInstance(resList: ArrayList<LiveGift>, type: GiftCategory, selectedGiftId: String?, layoutMode: Boolean): GiftListFragment {
            return GiftListFragment().apply {
                val args = Bundle()
                args.putParcelableArrayList("gift_data", resList)
                args.putSerializable("gift_type", type)
                args.putString("selected_gift_id", selectedGiftId)
                args.putBoolean("layout_mode", layoutMode)
                setArguments(args)
            }
        }
    }
}
