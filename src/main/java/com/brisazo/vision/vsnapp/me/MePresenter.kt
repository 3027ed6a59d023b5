package com.brisazo.vision.vsnapp.me

import com.google.common.base.Optional
import com.brisazo.data.ActivityNavigation
import com.brisazo.data.AuthorNotice
import com.brisazo.data.UserServiceData
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.topic.MyCourseItem
import com.brisazo.data.user.CountInfo
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter

class MePresenter(view: MeView) : LazyFragmentPresenter<MeView>(view) {
    /**
     * Event keys shared by the postEvent calls and dispatchEvent; renaming only one side leaves
     * that branch unreached.
     */
    private val bannerDataKey = "banner_data"
    private val countInfoDataKey = "count_info_data"
    private val kjAdConfigKey = "key_kj_ad_config"
    private val authorNoticesKey = "liveDataAuthorNotices"
    private val activityCenterKey = "liveDataActivityCenter"
    private val userServiceStatusKey = "liveDataUserServiceStatus"
    private val learningCourseKey = "key_learning_course"

    /**
     * Keeps only the author-notice subscription, so that a repeated loadAuthorNotices can cancel
     * the earlier request.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null;

    /**
     * 用户信息
     */
    fun loadCountInfo() {
        // Runs on the io scheduler; a null body is posted as null, and dispatchEvent turns it into
        // an empty CountInfo.
        val observer = HttpApiFactory
            .instance
            .relationApi
            .getUserCountInfo()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<CountInfo>() {
                override fun onData(value: Optional<CountInfo>) {
                    postEvent(countInfoDataKey, value.orNull())
                }
            });



        addDisposable(observer)
    }

    /**
     * 官网通知
     */
    fun loadAuthorNotices() {
        // Cancels any earlier notice request still running, so its response cannot arrive after a
        // newer one.
        disposable?.dispose()
        disposable = HttpApiFactory
            .instance.relationApi
            .getAuthorNotices()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<MutableList<AuthorNotice>>() {
                // A failure posts null, so the view still gets a showAuthorNotices call, with no
                // list.
                override fun onFailure(i: Int, s: String?) {
                    postEvent(authorNoticesKey, null)
                }

                override fun onData(value: Optional<MutableList<AuthorNotice>>) {
                    postEvent(authorNoticesKey, value.orNull())
                }
            });

        addDisposable(disposable)
    }

    /**
     * 活动中心
     */
    fun loadActivityCenter() {
        // This subscription is passed to addDisposable, so it is tracked with the
        // others.
        val observer = HttpApiFactory
            .instance.relationApi
            .getActivityNavigations()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<List<ActivityNavigation>>() {
                override fun onData(value: Optional<List<ActivityNavigation>>) {
                    postEvent(activityCenterKey, value.orNull())
                }
            })

        addDisposable(observer)
    }

    fun loadBanners() {
        val observer = HttpApiFactory.instance.relationApi
            .getYoursBanners()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<MutableList<NLiveBanner>>() {

                override fun onData(value: Optional<MutableList<NLiveBanner>>) {
                    // A null body posts nothing and makes no view call; an empty list calls
                    // showEmptyBanners directly, bypassing dispatchEvent.
                    val data = value.orNull()
                    if(data != null){
                        if(data.isNotEmpty()){
                            postEvent(bannerDataKey, data)
                        }else{
                            view.showEmptyBanners()
                        }
                    }

                }

            })

        addDisposable(observer)
    }

    fun loadUserService() {
        val observer = HttpApiFactory.instance.gpUserApi.getUserServiceStatus()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<UserServiceData?>() {
                override fun onData(value: Optional<UserServiceData?>) {
                    postEvent(userServiceStatusKey, value.orNull())
                }
            })

        addDisposable(observer)
    }

    /**
     * 课程学习
     */
    fun loadMyCourses() {
        // Without a logged-in user, no request is made and no view method is called.
        if (!UserHelper.isLoginUser2()) return
        val observer = HttpApiFactory
            .instance
            .relationApi
            .getLearnRecords()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<MutableList<MyCourseItem>>() {

                override fun onData(value: Optional<MutableList<MyCourseItem>>) {
                    postEvent(learningCourseKey, value.orNull())
                }
            })

        addDisposable(observer)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        // Base handling runs first; each branch then reads data[0], so every post for these keys
        // must carry one payload, even if null.
        super.dispatchEvent(key, *data)
        when (key) {
            countInfoDataKey -> {
                // A null or mistyped payload becomes an empty CountInfo, so showCountInfo never
                // receives null from here.
                view.showCountInfo(data[0] as? CountInfo ?: CountInfo())
            }

            authorNoticesKey -> {
                view.showAuthorNotices(data[0] as? List<AuthorNotice>)
            }

            activityCenterKey -> {
                view.showActivityCenter(data[0] as? MutableList<ActivityNavigation>)
            }

            bannerDataKey -> {
                // Old banners are cleared before the new list is shown; a payload that is not an
                // ArrayList shows as an empty list.
                view.clearBanners()
                view.showBanners(data[0] as? ArrayList<NLiveBanner> ?: ArrayList())
            }

            kjAdConfigKey -> {
                // Anything other than a Boolean true turns the section off.
                view.showKjAdEnabled(data[0] as? Boolean ?: false)
            }
            userServiceStatusKey -> {
                // as? yields null for a wrong type, and these view methods accept null.
                view.showUserService(data[0] as? UserServiceData)
            }
            learningCourseKey -> {
                view.showLearningCourses(data[0] as? List<MyCourseItem>)
            }
        }
    }
}
