/*
 * Loads the option lists for the hobby page and submits the user's choices, reporting results to
 * HobbyView on the main thread. Both requests run on the io scheduler, call unsubscribe() before
 * starting and are registered with addSubscription, and loading starts on its own in onCreate.
 */
package com.brisazo.vision.vsnapp.hobby

import androidx.lifecycle.LifecycleOwner
import com.brisazo.data.user.OptionResult
import com.brisazo.data.user.User
import com.brisazo.vision.httpprovider.api.ApiClient
import com.brisazo.vision.vsnapp.ResultObserver
import com.belromex.mvpframework.presenter.ActivityPresenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

//因子采集Presenter实现
class HobbyPresenter(view: HobbyView) : ActivityPresenter<HobbyView>(view) {
    //订阅器
    private var optionsSubscription: Subscription? = null
    private var submitSubscription: Subscription? = null
    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        loadOptions()
    }

    /**
     * onCreate loads without the loading view; the activity's retry passes true to show it.
     */
    fun loadOptions(showProgress: Boolean = false) {
        unsubscribe()
        if (showProgress) {
            view.showLoading()
        }
        optionsSubscription = ApiClient.getUserApi().getOptions()

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ResultObserver<ArrayList<OptionResult>>() {
                override fun onData(t: ArrayList<OptionResult>?) {
                    t?.let {
                        // An empty list leaves the view untouched; otherwise element 0 holds sex
                        // options and element 1 experience options, so both must be present.
                        if (it.isEmpty()) {
                            return
                        } else {
                            view.showSexOptions(it[0])
                            view.showExperienceOptions(it[1])
                        }
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    view.showError()
                }
            })
            .also {
                addSubscription(it)
            }
    }

    /**
     * tagList stays null on the first step, which sends only the combination; a failure shows one
     * fixed message whatever its code or text.
     */
    fun submitCombination(combination: String, tagList: String? = null) {
        unsubscribe()
        submitSubscription =
                ApiClient.getUserApi().submitOptions(combination, tagList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultObserver<User>(){
                        override fun onData(t: User?) {
                            view.onSubmitSuccess()
                        }

                        override fun onFailure(code: Int, message: String?) {
                            view.showMessage("提交失败")
                        }
                    })
                    .also {
                        addSubscription(it)
                    }

    }
}
