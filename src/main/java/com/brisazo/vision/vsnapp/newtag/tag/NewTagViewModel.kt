/*
 * Runs two separate tag requests on viewModelScope and posts each result to its own pair of
 * LiveData. Success goes to the data LiveData and failure to the error LiveData. Each request
 * cancels its previous pending job first, so only the latest call for that kind posts a result.
 * Details results leave out entries marked as categories.
 */
package com.brisazo.vision.vsnapp.newtag.tag

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brisazo.data.Result
import com.brisazo.data.tag.NewTag
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.support.coroutine.withApi
import com.belromex.mvvmframework.LifecycleViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NewTagViewModel : LifecycleViewModel() {
    val getNewTagGroup: MutableLiveData<List<NewTag>?> by lazyLiveData()
    val getNewTagGroupError: MutableLiveData<Result<*>> by lazyLiveData()
    /**
     * Kept so that a new getNewTagGroup call can cancel a request that is still running.
     */
    private var groupJob: Job? = null

    val getNewTagGroupDetails: MutableLiveData<List<NewTag>?> by lazyLiveData()
    val getNewTagGroupDetailsError: MutableLiveData<Result<*>> by lazyLiveData()
    private var groupDetailsJob: Job? = null

    fun getNewTagGroup(type: NewTagTargetType?) {
        groupJob?.cancel()
        groupJob = viewModelScope.launch {
            val result = withApi {
                // A null type sends a null value rather than a default.
                HttpApiFactory.getColumnApi().getNewTagGroup(type?.value)
            }
            // When withApi gives null, neither LiveData is updated.
            result?.let {
                if (it.isSuccess) {
                    getNewTagGroup.value = it.data
                } else {
                    getNewTagGroupError.value = it
                }
            }
        }
    }

    fun getNewTagGroupDetails(id: Int?) {
        groupDetailsJob?.cancel()
        groupDetailsJob = viewModelScope.launch {
            val result = withApi {
                // A null id is sent as -1.
                HttpApiFactory.getColumnApi().getNewTagGroupDetails(id ?: -1)
            }
            result?.let {
                if (it.isSuccess) {
                    // Keeps entries whose isCategory is false or null. A null data list is posted
                    // as null.
                    getNewTagGroupDetails.value = it.data?.filter { new -> new.isCategory != true }
                } else {
                    getNewTagGroupDetailsError.value = it
                }
            }
        }
    }
}
