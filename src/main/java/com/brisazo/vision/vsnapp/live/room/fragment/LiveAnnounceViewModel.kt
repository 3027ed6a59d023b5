package com.brisazo.vision.vsnapp.live.room.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brisazo.data.follow.FollowRoom
import com.brisazo.data.live.LiveProgram
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.support.coroutine.getExceptionHandler
import com.brisazo.vision.vsnapp.support.coroutine.withApi
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.mvvmframework.LifecycleViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class LiveAnnounceViewModel : LifecycleViewModel() {

    fun getAnnounceInfo(): MutableLiveData<LiveProgram> {
        // Double-checked lookup: the unlocked read is the fast path; the lock makes sure only one
        // instance is stored per key.
        var data = tagMap["getAnnounceInfo"] as LiveData<*>?
        if (data == null) {
            synchronized(this) {
                // Re-read under the lock, since another thread may have stored the value after the
                // first check.
                data = tagMap["getAnnounceInfo"] as LiveData<*>?
                if (data == null) {
                    data = getOrCreate("getAnnounceInfo", MutableLiveData::class.java)
                    // The key stays "getAnnounceInfo"; changing it here but not in the reads above
                    // would create a second LiveData.
                    tagMap.put("getAnnounceInfo", data as MutableLiveData<LiveProgram>)
                }
            }
        }
        return data as MutableLiveData<LiveProgram>
    }

    fun getFollowRoomLiveData(): MutableLiveData<Boolean> {
        var data = tagMap["getFollowRoomLiveData"] as LiveData<*>?
        if (data == null) {
            synchronized(this) {
                // Same double-checked pattern as getAnnounceInfo, keyed by
                // "getFollowRoomLiveData".
                data = tagMap["getFollowRoomLiveData"] as LiveData<*>?
                if (data == null) {
                    data = getOrCreate("getFollowRoomLiveData", MutableLiveData::class.java)
                    tagMap.put("getFollowRoomLiveData", data as MutableLiveData<Boolean>)
                }
            }
        }
        return data as MutableLiveData<Boolean>
    }

    fun getOrderProgramLiveData(): MutableLiveData<LiveProgram> {
        var data = tagMap["getOrderProgramLiveData"] as LiveData<*>?
        if (data == null) {
            synchronized(this) {
                // Same double-checked pattern, keyed by "getOrderProgramLiveData".
                data = tagMap["getOrderProgramLiveData"] as LiveData<*>?
                if (data == null) {
                    data = getOrCreate("getOrderProgramLiveData", MutableLiveData::class.java)
                    tagMap.put("getOrderProgramLiveData", data as MutableLiveData<LiveProgram>)
                }
            }
        }
        return data as MutableLiveData<LiveProgram>
    }

    fun loadAnnounceInfo(programId: String) {
        viewModelScope.launch(getExceptionHandler()) {
            showLoading()
            val response = withApi {
                HttpApiFactory.relationApi.getLiveProgram(programId)
            }
            // A null response, or one that is not successful, falls through to showError.
            if (response?.isSuccess == true) {
                getAnnounceInfo().value = response.data
            } else {
                showError()
            }
        }
    }

    fun followRoom(roomId: String, follow: Boolean) {
        viewModelScope.launch(getExceptionHandler()) {
            val response = withApi {
                val api = HttpApiFactory.relationApi
                val followRoom = FollowRoom(roomId, follow)
                api.followRoomCoroutine(roomId, followRoom)
            }
            if (response?.isSuccess() == true) {
                // Stores the requested state, not a state read back from the server.
                getFollowRoomLiveData().value = follow
                // The event is posted only when the response carries a followId; the LiveData
                // still updates without one.
                response.data?.followId?.let {
                    EventBus.getDefault().post(FollowAuthorEvent(follow, it))
                }
            } else {
                // On failure with no message, nothing is shown and the LiveData keeps its old
                // value.
                response?.message?.let { AppToast.showToast(it) }
            }
        }
    }

    fun orderLiveProgram(programId: String) {
        viewModelScope.launch(getExceptionHandler()) {
            val response = withApi {
                val map = HashMap<String, Any>()
                map["detailId"] = programId
                // flag is always true here, so this call only places an order.
                map["flag"] = true
                HttpApiFactory.relationApi.orderRoomPrograms(map)
            }
            if (response?.isSuccess == true) {
                getOrderProgramLiveData().value = response.data
            } else {
                response?.message?.let { AppToast.showToast(it) }
            }
        }
    }
}
