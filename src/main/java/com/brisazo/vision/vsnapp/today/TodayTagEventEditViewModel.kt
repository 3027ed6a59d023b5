/*
 * Loads the tag and event choices for one piece of content and saves the user's tag changes,
 * posting each result through its own LiveData. loadData drives the page state: loading first,
 * then content, empty or error depending on the response. doConfirm sends the added and removed
 * tag ids with one event id and posts the response for the screen to act on.
 */
package com.brisazo.vision.vsnapp.today

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brisazo.data.Result
import com.brisazo.data.today.TagEventResult
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.support.coroutine.withApi
import com.belromex.mvvmframework.LifecycleViewModel
import kotlinx.coroutines.launch

class TodayTagEventEditViewModel : LifecycleViewModel() {

    fun loadData(contentId: String, contentType: String) {
        viewModelScope.launch {
            showLoading()
            val result = withApi {
                HttpApiFactory.columnApi.getTagEventList(contentId, contentType)
            } ?: return@launch
            if (result.isSuccess) {
                // A success with null data still posts an empty TagEventResult, so observers get a
                // value before the empty view shows.
                getTagEventList.value = result.data ?: TagEventResult()
                if (result.data == null) {
                    showEmpty()
                } else {
                    showContent()
                }
            } else {
                showError()
            }
        }
    }

    fun doConfirm(
        contentId: String,
        contentType: String,
        eventId: String,
        addTagIds: MutableList<String>,
        subTagIds: MutableList<String>
    ) {
        // The keys are the field names of the save request, and both id lists are sent whole.
        val hashMap = hashMapOf<String, Any>(
            "id" to contentId,
            "type" to contentType,
            "bigEventId" to eventId,
            "addTagIds" to addTagIds,
            "subTagIds" to subTagIds
        )
        viewModelScope.launch {
            val result = withApi {
                HttpApiFactory.columnApi.saveArticleViewPointVideoTag(hashMap)
            } ?: return@launch
            doConfirm.value = result
        }
    }

    val doConfirm: MutableLiveData<Result<Any>> by lazyLiveData()

    val getTagEventList: MutableLiveData<TagEventResult> by lazyLiveData()
}
