/*
 * Fetches event dimensions from the column API inside the view-model scope and publishes the
 * outcome. Successful data goes to eventDimensionsLiveData, and any other result object goes to
 * eventDimensionsErrorLiveData.
 */
package com.brisazo.vision.vsnapp.creator.recommend

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brisazo.data.Result
import com.brisazo.data.event.EventDimensions
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.support.coroutine.withApi
import com.belromex.mvvmframework.LifecycleViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CreatorRecommendViewModel : LifecycleViewModel() {
    private var loadJob: Job? = null

    fun loadData() {
        // Cancels any load still running, so repeated calls don't stack up parallel requests that
        // post in unpredictable order.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // A null from withApi skips the apply block, so neither LiveData changes.
            withApi {
                HttpApiFactory.getColumnApi().getEventDimensions()
            }?.apply {
                // A failed Result is posted whole, so observers can read its error details.
                if (isSuccess) {
                    eventDimensionsLiveData.value = data
                } else {
                    eventDimensionsErrorLiveData.value = this
                }
            }
        }
    }
    val eventDimensionsErrorLiveData: MutableLiveData<Result<*>> =
        getLiveData("getEventDimensionsError")
    val eventDimensionsLiveData: MutableLiveData<List<EventDimensions>?> =
        getLiveData("getEventDimensions")
}
