/*
 * Loads the home page data for HomeView: hot-search keywords and topic categories fetched
 * together, plus an optional suspension banner. Columns reach the view through columnLiveData,
 * first from HomePageCache when the fragment starts, and the fetch writes the new columns back
 * into that cache. Fetched results are passed to postEvent under two string keys, and
 * dispatchEvent maps those keys to view calls. onCreate must run before onFragmentStart or
 * loadBanner, because it creates the lateinit LiveData they write to.
 */
package com.brisazo.vision.vsnapp.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.HotSearch
import com.brisazo.data.main.MainColumn
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.support.combine.Combine2
import com.brisazo.vision.vsnapp.utils.HomePageCache
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class HomeFragmentPresenter(view: HomeView) : LazyFragmentPresenter<HomeView>(view) {

    /**
     * Created in onCreate; observers forward values to the view only while the owner's lifecycle
     * is active.
     */
    private lateinit var columnLiveData: MutableLiveData<List<MainColumn>>
    private lateinit var bannerLiveData: MutableLiveData<NLiveBanner>

    /**
     * Stays false until setBannerEnabled(true) is called, and until then loadBanner does nothing.
     */
    private var bannerEnabled = false

    private val columnKey = "column_live_data"
    private val hotSearchKey = "hot_search_live_data"

    /**
     * An empty or null cache leaves the LiveData untouched, so the view is not asked to show an
     * empty list.
     */
    private fun restoreCachedColumns() {
        val data = HomePageCache.getColumns()
        if (!data.isNullOrEmpty()) {
            columnLiveData.value = data
        }
    }

    override fun onFragmentStart(owner: LifecycleOwner?) {
        super.onFragmentStart(owner)
        restoreCachedColumns()
    }

    /**
     * Success needs the hot-search result to succeed and the categories data to be non-null. The
     * columns are cached on the io thread before switching to main. This method hides loading only
     * on failure or an unsuccessful result.
     */
    fun requestHomeData(showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }

        ApiManager.run {
            Single.zip(relationApi.getHotSearchKeywords(), relationApi.getTopicCategories(),
                    BiFunction<Result<List<HotSearch>>, Result<MutableList<MainColumn>>, Combine2<List<HotSearch>, List<MainColumn>>> { t1, t2 ->
                        Combine2<List<HotSearch>, List<MainColumn>>(t1.data, t2.data, t1.isSuccess && t2.data != null)
                    })
        }.subscribeOn(Schedulers.io())
                .doOnSuccess { HomePageCache.setColumns(it.t2) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : WrapSingleObserver<Combine2<List<HotSearch>, List<MainColumn>>>() {
                    override fun onValue(data: Optional<Combine2<List<HotSearch>, List<MainColumn>>>) {
                        val result = data.orNull()
                        if (result != null && result.success) {
                            postEvent(hotSearchKey, result.t1)
                            postEvent(columnKey, result.t2)
                        } else {
                            view.hideLoading()
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.hideLoading()
                    }
                })
    }

    /**
     * Only the first banner in the result is shown; an empty or null list leaves the current
     * banner in place.
     */
    fun loadBanner() {
        if (!bannerEnabled) return
        TopicDataParser.loadSuspensionBanners()
                .subscribe(object : ResultSingleObserver<MutableList<NLiveBanner>>() {
                    override fun onData(results: Optional<MutableList<NLiveBanner>>) {
                        results.orNull()?.takeIf { it.size > 0 }?.let {
                            bannerLiveData.value = it[0]
                        }
                    }
                })
    }

    fun setBannerEnabled(enabled: Boolean) {
        this.bannerEnabled = enabled
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        columnLiveData = MutableLiveData()
        bannerLiveData = MutableLiveData()

        columnLiveData.observe(owner, Observer<List<MainColumn>> {
            view.showColumns(it ?: emptyList())
        })

        bannerLiveData.observe(owner, Observer<NLiveBanner> { banner ->
            if (banner != null) {
                view.showLiveBanner(banner)
            }
        })
    }

    /**
     * The cast falls back to an empty list when the first argument is null or not a List.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            columnKey -> view.showColumns((data[0] as? List<MainColumn>) ?: emptyList())
            hotSearchKey -> view.showHotSearch((data[0] as? List<HotSearch>) ?: emptyList())
        }
    }
}
