/*
 * Keeps one process-wide LiveData, created lazily on first access, and postUser posts an AtUser to
 * it from any thread for its observers.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import androidx.lifecycle.MutableLiveData

import com.brisazo.data.AtUser

class AtGroupMemberLiveData private constructor() : MutableLiveData<AtUser>() {

    companion object {

        private val lazyInstance by lazy {
            AtGroupMemberLiveData()
        }

        fun getInstance() = lazyInstance

        fun postUser(atUser: AtUser) {
            getInstance().postValue(atUser)
        }
    }
}
