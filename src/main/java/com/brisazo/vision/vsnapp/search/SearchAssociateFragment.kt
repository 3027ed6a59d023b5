/*
 * Shows associated keyword suggestions in a vertical list, passes a tapped keyword to the host
 * through keywordCallback, and then reports the tap.
 */
package com.brisazo.vision.vsnapp.search

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.search.adapter.SearchAssociateAdapter
import com.belromex.appframework.LazyFragmentPresenter
import kotlinx.android.synthetic.main.fragment_search_associate.*

/**
 * 搜索 联想 fragment
 */
class SearchAssociateFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {

    // The host sets this. When it is null, a tap is still reported but nothing else happens.
    var keywordCallback: ((keyword: String) -> Unit)? = null

    private var associateAdapter: SearchAssociateAdapter? = null

    override fun getLayoutId() = R.layout.fragment_search_associate


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupAdapter() {
        // A new adapter and click listener are built each time the view is created, and the list
        // is bound to them.
        associateAdapter = SearchAssociateAdapter()
        associateAdapter?.listener = object : SearchAssociateAdapter.OnAssociateClickListener{
            override fun onAssociateClick(searchKey: String) {
                keywordCallback?.invoke(searchKey)
                trackAssociateClick(searchKey)
            }
        }
        rv_search_associate.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = associateAdapter
        }
    }

    /**
     * 点击联想词条
     */
    private fun trackAssociateClick(searchMethod:String){
        // The parameter carries the tapped keyword, which is sent as the associatekeyword property
        // of a NativeAppClick event.
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击联想词")
        builder.setTitle("搜索页")
        builder.put("associatekeyword",searchMethod)
        builder.track()
    }
}
