/*
 * Lists personal live anchors in a two-column grid by giving the base fragment a
 * PersonalLiveAdapter, a LoadMoreAdapter wrapped around it and a GridLayoutManager whose span
 * sizes come from AnchorSpanSizeLookup.
 */
package com.brisazo.vision.vsnapp.live.livetype

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.live.anchor.column.widget.AnchorSpanSizeLookup
import com.brisazo.vision.vsnapp.live.livetype.adapter.LiveAnchorAdapter
import com.brisazo.vision.vsnapp.live.livetype.adapter.PersonalLiveAdapter
import fc.recycleview.LoadMoreAdapter

/**
 * 个人直播列表
 */
class PersonalLiveFragment : BaseLiveTypeFragment() {

    companion object

    ////////////////////////////////////////////////////////////////
    ///////////////////////变量//////////////////////////
    //////////////////////////////////////////////////////////////////
    private var personalAdapter : PersonalLiveAdapter? = null

    ////////////////////////////////////////////////////////////////
    ///////////////////////重写//////////////////////////
    //////////////////////////////////////////////////////////////////
    override fun createListAdapter(): LoadMoreAdapter<Any>? {
        // Depends on createLiveAdapter having already created personalAdapter; if it is still null
        // no click listener is set, otherwise a tap opens that anchor's room.
        personalAdapter?.setOnItemClickListener{
            openAnchorRoom(it)
        }

        return LoadMoreAdapter<Any>(activity, personalAdapter)
    }

    override fun createLiveAdapter(): LiveAnchorAdapter? {
        // Created once and then reused, so the adapter wrapped here and the one the base fills
        // with data are the same instance.
        if(personalAdapter == null){
            personalAdapter = PersonalLiveAdapter()
        }
        return personalAdapter
    }

    override fun createLayoutManager(recyclerView: RecyclerView): RecyclerView.LayoutManager? {
        // Two spans per row, with each item's span decided by the lookup below.
        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager.spanSizeLookup = AnchorSpanSizeLookup(gridLayoutManager)
        return gridLayoutManager
    }
}
