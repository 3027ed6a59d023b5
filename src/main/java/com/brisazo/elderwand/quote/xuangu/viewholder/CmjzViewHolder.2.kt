package com.brisazo.elderwand.quote.xuangu.viewholder

import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.databinding.DelegateXuanguCmjzBinding
import com.brisazo.elderwand.quote.support.event.listener.OptionalChangedListener
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListener
import com.brisazo.elderwand.quote.xuangu.adapter.AuthorRecommendPageAdapter
import com.belromex.viewholder.BaseViewHolder2

/**
 * Holder for the XuanGuHomeData section; it takes no view at construction and listens for
 * optional-list and follow events.
 */
class CmjzViewHolder protected constructor() : BaseViewHolder2<XuanGuHomeData>(null), OptionalChangedListener, XuanGuFollowListener {
    private lateinit var binding: DelegateXuanguCmjzBinding
    /**
     * Stays null until it is created.
     */
    private var adapter: AuthorRecommendPageAdapter? = null

}
