/*
 * Declares a view holder for XuanGuHomeData that is built with a null view and listens for
 * optional and follow changes. Its body holds only a binding and an adapter.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.databinding.DelegateXuanguGszBinding
import com.brisazo.elderwand.quote.xuangu.adapter.AuthorRecommendPageAdapter
import com.brisazo.elderwand.quote.support.event.listener.OptionalChangedListener
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListener
import com.belromex.viewholder.BaseViewHolder2

class XuanGuGszViewHolder protected constructor() : BaseViewHolder2<XuanGuHomeData>(null), OptionalChangedListener, XuanGuFollowListener {


    /**
     * Lateinit, so reading it before assignment throws.
     */
    private lateinit var binding: DelegateXuanguGszBinding
    private var adapter: AuthorRecommendPageAdapter? = null


}
