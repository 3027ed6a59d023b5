/*
 * Stores the followed-anchor result in the shared HomeFollowedAnchor holder, then broadcasts an
 * EmptyEventFour on the default EventBus.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.common.base.Optional
import com.brisazo.data.user.Attention
import com.brisazo.vision.vsnapp.HomeFollowedAnchor
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.eventbus.EmptyEventFour
import org.greenrobot.eventbus.EventBus

class FollowedAnchorCallback : ResultSingleObserver<MutableList<Attention>>() {
    override fun onData(value: Optional<MutableList<Attention>>) {
        // An absent result is stored as an empty list, so the holder never gets null.
        HomeFollowedAnchor.getInstance().value = UserFollowedAnchor(value.orNull() ?: emptyList())
        // The event is posted after the holder is assigned; keep this order for subscribers that
        // read the holder.
        EventBus.getDefault().post(EmptyEventFour())
    }
}
