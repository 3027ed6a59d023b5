/*
 * Loads plate rankings for a StockCloudView. loadPlateRank requests a page on an IO thread and
 * delivers the result on the main thread. On a successful result it hides the loading state and
 * hands the list to the view. The subscription is kept in disposable and disposed when the
 * fragment stops, so a reply that arrives after the stop never reaches the view.
 */
package com.brisazo.elderwand.quote.quote.choicelist.stockcloud

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.StockCloudPlateRankModel
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class StockCloudPresenter(view: StockCloudView) : QFragmentPresenter<StockCloudView>(view) {

    override fun onFragmentStop(owner: LifecycleOwner) {
        super.onFragmentStop(owner)
        disposeQuietly(disposable)
    }

    fun loadPlateRank(pageNum:Int,pageSize:Int) {
        // Each call replaces disposable, so only the most recent request is disposed at stop; an
        // earlier one that is still running is left alone.
        disposable = ServiceProvider.getXlggMessageService().getPlateRank(pageNum,pageSize,0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<List<StockCloudPlateRankModel>>>() {
                    override fun onNext(result: Result<List<StockCloudPlateRankModel>>?) {
                        // A null or unsuccessful result is ignored, so the loading state stays
                        // visible and nothing is shown.
                        if (result?.isSuccess == true) {
                            view.hideLoading()
                            view.showPlateRank(result.data!!)
                        }
                    }
                })
    }

    private fun disposeQuietly(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    private var disposable: Disposable? = null
}
