/*
 * Fetches hot-search keywords and course tabs through the HTTP API factory and publishes each
 * result into its own live data for observers. loadAll starts both requests as separate coroutines
 * in the view model scope, so they can finish in either order. Only the tab request drives the
 * loading and error states.
 */
package com.brisazo.vision.vsnapp.course

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brisazo.data.CourseTab
import com.brisazo.data.main.HotSearch
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.support.coroutine.getExceptionHandler
import com.brisazo.vision.vsnapp.support.coroutine.withApi
import com.belromex.mvvmframework.LifecycleViewModel
import kotlinx.coroutines.launch

class CourseMainModel : LifecycleViewModel() {

    fun getCourseTabsLiveData(): MutableLiveData<List<CourseTab>> = lazyLiveData("getCourseTabsLiveData")

    fun getHotSearchLiveData(): MutableLiveData<List<HotSearch>> = lazyLiveData("getHotSearchLiveData")

    /**
     * 网络请求
     */
    fun loadAll() {
        loadHotSearch()
        loadTabs()
    }

    private fun loadHotSearch() {
        viewModelScope.launch(getExceptionHandler()) {
            val response = withApi {
                HttpApiFactory.instance.getRelationApi().getHotSearchKeywordsSuspend()
            }
            // A null response publishes null rather than skipping the update.
            getHotSearchLiveData().value = response?.data
        }
    }

    fun loadTabs() {
        viewModelScope.launch(getExceptionHandler()) {
            showLoading()
            val response = withApi {
                HttpApiFactory.instance.getColumnApi().getCourseTabs()
            }
            val models = response?.data
            // A null or unsuccessful response shows the error state and leaves the previous tab
            // list unchanged.
            if (response == null || !response.isSuccess) {
                showError()
            } else {
                getCourseTabsLiveData().value = models
            }
        }
    }

}
