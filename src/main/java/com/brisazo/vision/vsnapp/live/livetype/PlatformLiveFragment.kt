/*
 * Lists platform live anchors in one vertical column by giving the base fragment a
 * PlatformLiveAdapter, a LoadMoreAdapter wrapped around it and a vertical LinearLayoutManager.
 */
package com.brisazo.vision.vsnapp.live.livetype

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.live.livetype.adapter.LiveAnchorAdapter
import com.brisazo.vision.vsnapp.live.livetype.adapter.PlatformLiveAdapter
import fc.recycleview.LoadMoreAdapter

/**
 * 平台直播列表
 */
class PlatformLiveFragment : BaseLiveTypeFragment() {

    companion object

    ////////////////////////////////////////////////////////////////
    ///////////////////////变量//////////////////////////
    //////////////////////////////////////////////////////////////////
    private var platformAdapter : PlatformLiveAdapter? = null

    ////////////////////////////////////////////////////////////////
    ///////////////////////重写//////////////////////////
    //////////////////////////////////////////////////////////////////
    override fun createListAdapter(): LoadMoreAdapter<Any>? {
        // Skipped while platformAdapter is still null; otherwise each item tap opens that anchor's
        // room through openAnchorRoom.
        platformAdapter?.setOnItemClickListener{
            openAnchorRoom(it)
        }

        return LoadMoreAdapter<Any>(activity, platformAdapter)
    }

    override fun createLiveAdapter(): LiveAnchorAdapter? {
        // Lazily created and then reused, so the wrapped adapter and the one filled by setAnchors
        // and appendAnchors are identical.
        if(platformAdapter == null){
            platformAdapter = PlatformLiveAdapter()
        }
        return platformAdapter
    }

    override fun createLayoutManager(recyclerView: RecyclerView): RecyclerView.LayoutManager? {
        val linearLayoutManager = LinearLayoutManager(activity)
        // Set explicitly, though vertical is also LinearLayoutManager's default orientation.
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        return linearLayoutManager
    }
}
