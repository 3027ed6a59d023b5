/*
 * Binds SimpleUser items to avatar rows inflated from item_avatar_user, giving each new holder the
 * adapter's current default avatar resource as its placeholder.
 */
package com.brisazo.vision.vsnapp.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.data.SimpleUser
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.adapter.BaseRecyclerViewAdapter

class AvatarUserAdapter : BaseRecyclerViewAdapter<SimpleUser, AvatarUserViewHolder>() {

    private var defaultAvatarRes: Int = R.mipmap.iv_default_head

    override fun onBindViewHolder(holder: AvatarUserViewHolder, position: Int) {
        holder.bindUser(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarUserViewHolder {
        return AvatarUserViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_avatar_user, parent, false),
            defaultAvatarRes
        )
    }

    /**
     * Only holders created after this call get the new resource; existing holders keep the value
     * they were built with.
     */
    fun setDefaultAvatar(defaultRes: Int) {
        defaultAvatarRes = defaultRes
    }
}
