package com.brisazo.elderwand.quote.xuangu.viewholder

import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.databinding.DelegateXuanguDkxgBinding
import com.brisazo.elderwand.quote.support.event.listener.OptionalChangedListener
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListener
import com.brisazo.elderwand.quote.xuangu.adapter.AuthorRecommendPageAdapter
import com.belromex.viewholder.BaseViewHolder2

/**
 * Holder for the XuanGuHomeData section; it takes no view at construction and listens for refresh,
 * optional-list and follow events.
 */
class DkxgViewHolder protected constructor() : BaseViewHolder2<XuanGuHomeData>(null), RefreshListener, OptionalChangedListener, XuanGuFollowListener {
    private lateinit var binding: DelegateXuanguDkxgBinding
    /**
     * Stays null until it is created.
     */
    private var adapter: AuthorRecommendPageAdapter? = null

}
