/*
 * Fetches the content-flow tabs in viewModelScope, shows loading first, and publishes the result's
 * data through flowVideoTabs on success or calls showError otherwise.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brisazo.data.FlowVideoTab
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.support.coroutine.getExceptionHandler
import com.brisazo.vision.vsnapp.support.coroutine.withApi
import com.belromex.mvvmframework.LifecycleViewModel
import kotlinx.coroutines.launch

class HomeFlowMainModel : LifecycleViewModel() {

    val flowVideoTabs: MutableLiveData<List<FlowVideoTab>>
        get() = lazyLiveData("getFlowVideoTabs")

    fun loadData() {
        viewModelScope.launch(getExceptionHandler()) {
            showLoading()
            val result = withApi { HttpApiFactory.instance.getColumnApi().getContentFlowTabs() }
            // A null result or one that is not successful both take the error path.
            if (result != null && result.isSuccess) {
                flowVideoTabs.value = result.data
            } else {
                showError()
            }
        }
    }

}
