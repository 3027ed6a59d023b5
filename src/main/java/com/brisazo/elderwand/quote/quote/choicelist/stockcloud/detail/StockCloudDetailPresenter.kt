/*
 * Fetches the rank list of one plate for a query time and hands it to the view on the main thread.
 * A successful Result hides the loading state and passes its data to showRankList. When the
 * fragment stops, the presenter disposes whatever is held in disposable.
 */
package com.brisazo.elderwand.quote.quote.choicelist.stockcloud.detail

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.StockCloudPlateDetailRankModel
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class StockCloudDetailPresenter(view: StockCloudDetailView) : QFragmentPresenter<StockCloudDetailView>(view) {

    private var disposable: Disposable? = null

    /**
     * Skips null or already disposed handles, so calling it more than once has no effect.
     */
    private fun disposeSafely(c: Disposable?) {
        if (c != null && !c.isDisposed) {
            c.dispose()
        }
    }

    fun loadStockCloudRank(platEi: Int, qryTm: Int) {
        ServiceProvider.getXlggMessageService()
                .getPlateDetailRank(platEi, qryTm, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<List<StockCloudPlateDetailRankModel>>>() {

                    override fun onNext(result: Result<List<StockCloudPlateDetailRankModel>>?) {
                        // A null or unsuccessful result is ignored, so hideLoading is not called
                        // and the view keeps its loading state.
                        result?.takeIf { it.isSuccess }?.let {
                            with(getView()) {
                                hideLoading()
                                showRankList(it.data)
                            }
                        }
                    }
                })
    }

    override fun onFragmentStop(lifecycleOwner: LifecycleOwner) {
        super.onFragmentStop(lifecycleOwner)
        disposeSafely(disposable)
    }
}
