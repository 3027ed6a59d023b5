/*
 * Binds fans club members, taken from the base adapter's items, into FansMembersViewHolder rows
 * inflated from item_fans_member. Each holder is given the adapter itself. The adapter also keeps
 * a keyword string, empty by default, which it stores and returns but does not use in its own
 * binding.
 */
package com.brisazo.vision.vsnapp.common.fansClub

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.data.FansClubUser
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.adapter.BaseRecyclerViewAdapter

class FansMembersAdapter : BaseRecyclerViewAdapter<FansClubUser, FansMembersViewHolder>() {

    private var keyword: String = ""

    override fun onBindViewHolder(holder: FansMembersViewHolder, position: Int) {
        val user = super.getItem(position)

        holder.bindUser(user)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FansMembersViewHolder {
        val mContext = parent.context
        val mView = LayoutInflater.from(mContext).inflate(R.layout.item_fans_member, parent, false)
        return FansMembersViewHolder(mView, this)
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun getKeyword(): String {
        return keyword
    }
}
