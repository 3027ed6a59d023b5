/*
 * Lists the users that can be mentioned, binding each item into an AtUserViewHolder that reports
 * taps to listener.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.adapter

import android.view.ViewGroup
import com.brisazo.data.AtUser
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter

class AtUserAdapter : NBaseRecyclerViewAdapter<AtUser, AtUserViewHolder>() {

    var listener: OnAtUserSelectListener? = null

    /**
     * The listener is passed in when the holder is created, so a listener set later never reaches
     * holders that already exist.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AtUserViewHolder {
        val view = parent.inflateLayout(R.layout.item_at_user, parent, false)
        return AtUserViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: AtUserViewHolder, position: Int) {
        val user = itemList()[position]
        holder.bind(user)
    }
}
