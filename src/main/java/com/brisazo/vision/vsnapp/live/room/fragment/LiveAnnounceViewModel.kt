/*
 * Serves a program announcement screen with three independent requests: load the program, follow
 * or unfollow its room, and book the program. Each runs in viewModelScope under the shared
 * exception handler, calls the API inside withApi and publishes a success through a LiveData.
 * Repeated calls are not merged, so the last response to arrive wins.
 */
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

    // Each LiveData is kept under its getter's name, created on first use (BaseViewModel.getLiveData).
    fun getAnnounceInfo(): MutableLiveData<LiveProgram> = getLiveData("getAnnounceInfo")

    fun getFollowRoomLiveData(): MutableLiveData<Boolean> = getLiveData("getFollowRoomLiveData")

    fun getOrderProgramLiveData(): MutableLiveData<LiveProgram> = getLiveData("getOrderProgramLiveData")

    fun loadAnnounceInfo(programId: String) {
        viewModelScope.launch(getExceptionHandler()) {
            showLoading()
            val response = withApi {
                HttpApiFactory.relationApi.getLiveProgram(programId)
            }
            // A null response and a false or null isSuccess both fall to the error branch.
            if (response?.isSuccess == true) {
                getAnnounceInfo().value = response.data
            } else {
                showError()
            }
        }
    }

    /**
     * The follow flag goes into both the path call and the FollowRoom body. On success the
     * LiveData receives this requested flag, not a value read back from the server.
     */
    fun followRoom(roomId: String, follow: Boolean) {
        viewModelScope.launch(getExceptionHandler()) {
            val response = withApi {
                val api = HttpApiFactory.relationApi
                val followRoom = FollowRoom(roomId, follow)
                api.followRoomSuspend(roomId, followRoom)
            }
            if (response?.isSuccess == true) {
                getFollowRoomLiveData().value = follow
                // Other screens hear of the change only when the server returned a followId.
                response?.data?.followId?.let {
                    EventBus.getDefault().post(FollowAuthorEvent(follow, it))
                }
            } else {
                response?.message?.let { AppToast.showToast(it) }
            }
        }
    }

    fun orderLiveProgram(programId: String) {
        viewModelScope.launch(getExceptionHandler()) {
            val response = withApi {
                val map = HashMap<String, Any>()
                map["detailId"] = programId
                // flag is always true, so this call only books the program and never cancels a
                // booking.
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
