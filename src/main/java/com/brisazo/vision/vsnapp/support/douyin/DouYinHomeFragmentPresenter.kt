package com.brisazo.vision.vsnapp.support.douyin

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.HotSearch
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DouYinHomeFragmentPresenter(v: DouYinHomeView) : LazyFragmentPresenter<DouYinHomeView>(v) {

    private var bannerLoadEnabled = false

    override fun onFragmentStart(owner: LifecycleOwner?) {
        super.onFragmentStart(owner)
    }

    fun loadHotSearch(isShowLoading: Boolean) {
        if (isShowLoading) {
            showLoading()
        }
        HttpApiFactory.relationApi
            .getHotSearchKeywords()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<List<HotSearch>>() {

                override fun onData(value: Optional<List<HotSearch>>) {
                    value.orNull()?.apply { postEvent("hot_search_live_data", this) }
                    showContent()
                }

                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    showError()
                }

            });
    }

    fun loadFloatBanner() {
        val application = VisionApplication.getInstance()
        if (AppUtil.shouldShowAd(application)) {
            val float = OnlineConfigFlags.getDouYinHomeFloatAd(application)
            if (float != null) {
                postEvent("float_data", float)
            }
        }
        else {
            if (bannerLoadEnabled) {
                TopicDataParser.loadSuspensionBanners()
                    .subscribe(object : ResultSingleObserver<MutableList<NLiveBanner>>() {
                        override fun onData(value: Optional<MutableList<NLiveBanner>>) {
                            if (value.orNull()?.size ?: 0 > 0) {
                                postEvent("float_data", value.orNull()!![0])
                            }
                        }
                    })
            }
        }
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            "hot_search_live_data" -> {
                view.showHotSearch(data[0] as? List<HotSearch> ?: emptyList())
            }
            "float_data" -> {
                view.showFloatBanner(data[0] as NLiveBanner)
            }
        }
    }

    fun setBannerLoadEnabled(enabled: Boolean) {
        bannerLoadEnabled = enabled
    }
}
