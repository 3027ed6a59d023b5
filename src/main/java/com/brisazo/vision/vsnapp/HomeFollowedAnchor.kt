/*
 * Holds one shared LiveData of the followed anchor. observe accepts only FollowedAnchorObserver
 * and seeds it with the current value before registering. The value LiveData replays on
 * registration is then dropped as a duplicate, and only later postings reach onAnchorChanged.
 */
package com.brisazo.vision.vsnapp

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class HomeFollowedAnchor private constructor() : MutableLiveData<UserFollowedAnchor>() {

    companion object {

        private val instance = HomeFollowedAnchor()

        fun getInstance(): HomeFollowedAnchor {
            return instance
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in UserFollowedAnchor>) {
        require(observer is FollowedAnchorObserver) { "Only support instance of FollowedAnchorObserver" }
        observer.setAnchor(value)
        super.observe(owner, observer)
    }

}
