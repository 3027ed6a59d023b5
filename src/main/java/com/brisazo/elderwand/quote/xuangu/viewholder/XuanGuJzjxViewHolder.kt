/*
 * Declares a view holder for XuanGuHomeData that is built with a null view through a protected
 * constructor. It listens for refresh, optional and follow events. Its body holds only a binding
 * and an adapter.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.databinding.DelegateXuanguJzjxBinding
import com.brisazo.elderwand.quote.xuangu.adapter.AuthorRecommendPageAdapter
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.support.event.listener.OptionalChangedListener
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListener
import com.belromex.viewholder.BaseViewHolder2

class XuanGuJzjxViewHolder protected constructor() : BaseViewHolder2<XuanGuHomeData>(null), RefreshListener, OptionalChangedListener, XuanGuFollowListener {


    private lateinit var binding: DelegateXuanguJzjxBinding
    /**
     * Starts as null, so any use must handle a missing adapter.
     */
    private var adapter: AuthorRecommendPageAdapter? = null


}
