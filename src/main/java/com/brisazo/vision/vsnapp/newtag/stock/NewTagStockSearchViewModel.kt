/*
 * Searches stock tags by keyword through the HTTP API and publishes the outcome on two LiveData
 * streams: successful data on one, the failed Result on the other. Each search call cancels the
 * previous job, so only the latest keyword can publish.
 */
package com.brisazo.vision.vsnapp.newtag.stock

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brisazo.data.Result
import com.brisazo.data.tag.SearchStockTags
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.support.coroutine.withApi
import com.belromex.mvvmframework.LifecycleViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NewTagStockSearchViewModel : LifecycleViewModel() {

    /**
     * Holds the running search so the next call can cancel it; null before the first search.
     */
    private var job: Job? = null

    val searchResultLiveData: MutableLiveData<SearchStockTags?>
        get() = getLiveData<SearchStockTags?>("searchStockSectorByKeyword")

    val searchErrorLiveData: MutableLiveData<Result<*>>
        get() = getLiveData<Result<*>>("searchStockSectorByKeywordError")

    fun search(keyword: String) {
        // Only the latest keyword's search may publish its result
        job?.cancel()
        job = viewModelScope.launch {
            val tags = withApi {
                HttpApiFactory.gpStockApi.searchStockSectorByKeyword(keyword)
            }
            // A null result from withApi updates neither stream, so observers see no change.
            if (tags != null) {
                if (tags.isSuccess) {
                    searchResultLiveData.value = tags.data
                } else {
                    // The whole Result is posted here, not just its data.
                    searchErrorLiveData.value = tags
                }
            }
        }
    }
}
