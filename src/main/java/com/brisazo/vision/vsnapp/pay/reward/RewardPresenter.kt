/*
 * Presents the reward-product screen: it loads the user's count info and the reward product list,
 * and it pays a reward either to an author or to a dynamic. All results reach RewardView on the
 * main thread. The two loaders keep a handle to their request and dispose it before starting
 * again. Nothing here passes a request to addDisposable, so disposeAll is the only presenter call
 * that cancels the loaders, and the two pay requests keep no handle.
 */
package com.brisazo.vision.vsnapp.pay.reward

import com.google.common.base.Optional
import com.brisazo.data.pay.RewardProduct
import com.brisazo.data.user.CountInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.mvpframework.presenter.LifecyclePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RewardPresenter(view: RewardView) : LifecyclePresenter<RewardView>(view) {

    private var productDisposable: Disposable? = null
    /**
     * Handles kept only so a repeated load or disposeAll can cancel the request.
     */
    private var countDisposable: Disposable? = null


    fun loadCountInfo() {
        countDisposable?.dispose()
        countDisposable = ApiManager.relationApi
            .getUserCountInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<CountInfo>() {
                // An empty Optional calls neither showCountInfo nor showError.
                override fun onData(t: Optional<CountInfo>) {
                    t.orNull()?.let {
                        view.showCountInfo(it)
                    }
                }

                override fun onFailure(responseCode: Int, msg: String?) {
                    super.onFailure(responseCode, msg)
                    // A null or blank message becomes a fixed fallback text before it reaches
                    // showError.
                    view.showError(if (msg.isNullOrBlank()) "网络异常" else msg)
                }
            })
    }

    /**
     * The four values go straight to the relation API; payChannel may be null and is forwarded as
     * it is.
     */
    fun rewardAuthor(dynamicId: String, authorUid: String, rewardId: String, payChannel: String?) {
        ApiManager.relationApi
            .consumeRewardProduct(
                dynamicId, authorUid, rewardId, payChannel
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<Any>() {
                override fun onData(t: Optional<Any>) {
                    if (t.orNull() != null) {
                        // Success is reported only when the response carries a non-null payload;
                        // an empty one leads to neither view callback.
                        view.onPaySuccess()
                    }
                }

                override fun onFailure(responseCode: Int, msg: String?) {
                    super.onFailure(responseCode, msg)
                    view.onPayFailed(msg)
                }
            })
    }

    /**
     * Covers only the two loaders; payments already under way still call the view when they
     * finish.
     */
    fun disposeAll() {
        productDisposable?.dispose()
        countDisposable?.dispose()
    }

    fun loadProducts() {
        productDisposable?.dispose()
        productDisposable =
            ApiManager.relationApi.getRewardProducts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<List<RewardProduct>>() {

                    override fun onFailure(responseCode: Int, msg: String?) {
                        super.onFailure(responseCode, msg)
                        view.showError(if (msg.isNullOrBlank()) "网络异常" else msg)
                    }

                    override fun onData(t: Optional<List<RewardProduct>>) {
                        t.orNull()?.let {
                            // The list is copied with toList before it is handed to the view.
                            view.showProducts(it.toList())
                        }
                    }
                })


    }

    /**
     * 打赏动态
     */
    fun rewardDynamic(dynamicId: String, product: String?) {
        // Same outcome handling as rewardAuthor, but the product is sent against a dynamic id
        // instead of an author.
        ApiManager.relationApi.consumeDynamicProduct(dynamicId, product).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<Any>() {
                override fun onData(t: Optional<Any>) {
                    if (t.orNull() != null) {
                        view.onPaySuccess()
                    }
                }

                override fun onFailure(responseCode: Int, msg: String?) {
                    super.onFailure(responseCode, msg)
                    view.onPayFailed(msg)
                }
            })
    }
}
