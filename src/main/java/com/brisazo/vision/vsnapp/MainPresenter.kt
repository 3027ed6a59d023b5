/*
 * Presenter for the main screen that ties lifecycle callbacks to network loads and quote
 * subscriptions. On create it reads the location opt-in flag, shows launch messages as they arrive
 * and requests the bottom icons. The icon result is stored in BottomIconRepository, shown, and can
 * be rebroadcast as an event. Resume and pause start and stop a quote subscription for the
 * repository's quote stock, with a 3-second delayed resubscribe when polling is started while a
 * subscription exists. Location fixes upload coordinates only when the flag is on.
 */
package com.brisazo.vision.vsnapp

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.google.common.base.Optional
import com.brisazo.data.LaunchMessage
import com.brisazo.data.main.HomeBottomIconData
import com.brisazo.data.user.User
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.support.helper.BottomIconRepository
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.brisazo.vision.vsnapp.utils.PreferenceUtils
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.logutil.LogUtil
import com.belromex.mvpframework.presenter.ActivityPresenter

class MainPresenter(view: MainView) : ActivityPresenter<MainView>(view), LocationListener {

    companion object {
        private const val EVENT_TYPE_UPDATE_ICONS = "updateHomeBottomIconTabData"
    }


    /**
     * Latest location upload; it is disposed and replaced on each new location fix.
     */
    private var locationDisposable: io.reactivex.disposables.Disposable? = null
    private var launchDisposable: io.reactivex.disposables.Disposable? = null
    private var iconDisposable: io.reactivex.disposables.Disposable? = null

    private var quoteSubscriber: SubscriptionGroup? = null
    /**
     * True while pollRunnable is queued, so startQuotePolling never queues it twice.
     */
    private var pollPending: Boolean = false
    private var locationEnabled = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper: it cancels the current quote subscription and subscribes again for
     * the repository's current quote stock.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            pollPending = false
            quoteSubscriber?.cancelAll()
            quoteSubscriber = StockRequests.subscribeStock(StockHelper.toFdStock(BottomIconRepository.quoteStock))
        }
    }

    private fun fetchUserByLocation(location: Location) {
        if (locationDisposable != null) {
            locationDisposable!!.dispose()
        }
        // The earlier upload was disposed above, so only the latest coordinates are in flight; the
        // response is delivered on the main thread.
        val single = ApiManager.relationApi
                .updateUserLocation(location.latitude.toString(), location.longitude.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<User>() {
            override fun onData(value: Optional<User>) {

            }
        }
        single.subscribeWith(observer)
        locationDisposable = observer
        addDisposable(observer)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Read once per create; a later change to the preference is not seen until the next
        // onCreate.
        locationEnabled = PreferenceUtils.getBoolean(VisionApplication.getInstance(), "location_file", "location_per_key", false)
        AppGlobalMessageUtil.launchMessage.observe(owner, object : Observer<LaunchMessage> {
            override fun onChanged(message: LaunchMessage) {
                message?.let {
                    view.showLaunchMessage(it)
                }
            }
        })
        loadBottomIcons()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        launchDisposable?.dispose()
        iconDisposable?.dispose()

        AppGlobalMessageUtil.launchMessage.removeObservers(owner)
    }

    /**
     * Disposes the previous icon request so an older response cannot overwrite a newer one. A null
     * list is still passed to the repository and the view, but only a non-null list is
     * rebroadcast, and only when needNotify is true.
     */
    fun loadBottomIcons(needNotify: Boolean = false) {
        iconDisposable?.dispose()

        val single = ApiManager.relationApi
                .getBottomIcons()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<MutableList<HomeBottomIconData>>() {
            override fun onData(value: Optional<MutableList<HomeBottomIconData>>) {
                val list = value.orNull()
                BottomIconRepository.refreshIcons(list)
                view?.showHomeBottomIcons(list)
                if (list != null && needNotify) {
                    notifyHomeBottomIcons(list)
                }
            }
        }
        single.subscribeWith(observer)
        iconDisposable = observer
        addDisposable(observer)
    }

    fun notifyHomeBottomIcons(data: List<HomeBottomIconData>) {
        LogUtil.log("###: notifyHomeTabIconData")
        // An empty list posts no event, so dispatchEvent never receives an empty list from this
        // path.
        if (data.isNotEmpty()) {
            postEvent(EVENT_TYPE_UPDATE_ICONS, data)
        }
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        // The first argument is cast unchecked to the icon list, so anything posting this key must
        // pass that list first.
        if (key == EVENT_TYPE_UPDATE_ICONS) {
            view.showHomeBottomIconList((data.get(0) as List<HomeBottomIconData>))
        }
    }

    override fun onLocationChanged(location: Location) {
        // Fixes are ignored unless the location flag read in onCreate was true.
        if (locationEnabled) {
            fetchUserByLocation(location)
        }
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    override fun onPause(owner: LifecycleOwner?) {
        // Stopping on pause clears quoteSubscriber, so the next resume subscribes at once rather
        // than scheduling a delayed poll.
        super.onPause(owner)
        stopQuotePolling()
    }

    override fun onResume(owner: LifecycleOwner?) {
        super.onResume(owner)
        startQuotePolling()
    }

    fun startQuotePolling() {
        val qs = BottomIconRepository.quoteStock
        val fStock = StockHelper.toFdStock(qs)
        val stock = QuoteManager.getInstance().findStock(fStock)
        val status = stock.status
        // quote already complete, nothing to subscribe
        if ((status == 4 || status == 5) && stock.dynaQuotation != null && stock.statistics != null) {
            return
        }
        // With no subscription, subscribe now. With one active and no poll queued, a resubscribe
        // runs after 3000 ms. For example, two calls without a stop subscribe once and then
        // schedule one poll.
        if (quoteSubscriber == null) {
            quoteSubscriber = StockRequests.subscribeStock(stock)
        } else if (!pollPending) {
            pollPending = true
            handler.postDelayed(pollRunnable, 3000L)
        }
    }

    fun stopQuotePolling() {
        // Clearing the flag and removing the callback together keep a queued poll from
        // resubscribing after pause.
        pollPending = false
        handler.removeCallbacks(pollRunnable)
        if (quoteSubscriber != null) {
            quoteSubscriber!!.cancelAll()
        }
        quoteSubscriber = null
    }

}
