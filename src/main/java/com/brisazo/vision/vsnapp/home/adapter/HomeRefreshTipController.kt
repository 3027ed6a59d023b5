/*
 * On each resume, decides whether the home page needs fresh content, based on the time last
 * recorded by markVisibleTime. The first onResume after construction does nothing. Later resumes
 * compare the elapsed time against two thresholds: they either call the listener directly or ask
 * the server and show the tip button if the answer is positive. The pending server call is kept so
 * onPause and showRefreshTip can dispose of it. Tapping the button tracks the tap, calls the
 * listener and hides the button.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.google.common.base.Optional
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.home.widght.HomeComponentTracker
import com.brisazo.vision.vsnapp.support.widget.ThemeRefrehTipButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * On resume after more than 10 minutes, asks the server whether the theme was updated
 * and shows the refresh button if so; after more than 30 minutes asks the listener to refresh.
 */
class HomeRefreshTipController(
    private val refreshTipBtn: ThemeRefrehTipButton,
    private val homeTrackParams: HomeTrackParams,
    private val pageName: String,
    private val themeId: String,
    private var listener: HomeRefreshListener?
) {
    private var refreshRequest: Disposable? = null

    /**
     * -1 means no time has been recorded yet; onResume then does nothing.
     */
    private var lastVisibleTime = -1L

    // The first onResume only clears this flag.
    private var skipNextRefresh: Boolean = true

    init {
        refreshTipBtn.setOnClickListener {
            HomeComponentTracker.trackContentUpdateHint(pageName, homeTrackParams)

            listener?.onRefreshRequired()
            refreshTipBtn.setVisible(false)
        }
    }

    private fun fetchRefreshTip() {
        // lastVisibleTime is sent as an ISO-8601 UTC timestamp, and the result is handled on the
        // main thread.
        val request = HttpApiFactory
            .getRelationApi()
            .checkThemeUpdate(themeId, DateTime(lastVisibleTime).withZone(DateTimeZone.UTC).toString())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<Map<String, Any>>() {
            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
            }

            override fun onData(value: Optional<Map<String, Any>>) {
                // Only a status entry equal to Boolean true shows the button; any other value or a
                // null map leaves it as it was.
                val map = value.orNull() as Map<*, *>?
                if (map?.get("status") == true) {
                    refreshTipBtn.show()
                }
            }
        }
        request.subscribe(observer)
        // Kept so cancelRefreshRequest can dispose of the subscription.
        refreshRequest = observer
    }

    fun cancelRefreshRequest() {
        // Skips a null or already disposed request.
        refreshRequest?.takeIf { !it.isDisposed }?.dispose()
    }

    /**
     * Cancels any pending check and restarts the elapsed-time count before showing the button.
     */
    fun showRefreshTip() {
        cancelRefreshRequest()
        markVisibleTime()
        refreshTipBtn.setVisible(true)
    }

    fun onResume() {
        if (skipNextRefresh) {
            skipNextRefresh = false
            return
        }

        if (lastVisibleTime > 0) {
            // Checked first, so a long gap refreshes directly without asking the server: after 45
            // minutes it refreshes, after 15 it asks, after 5 it does nothing. onResume does not
            // update lastVisibleTime.
            if (System.currentTimeMillis() - lastVisibleTime > 30 * 60 * 1000) {
                listener?.onRefreshRequired()
            } else if (System.currentTimeMillis() - lastVisibleTime > 10 * 60 * 1000) {
                fetchRefreshTip()
            }
        }
    }

    fun onPause() {
        cancelRefreshRequest()
    }

    fun markVisibleTime() {
        lastVisibleTime = System.currentTimeMillis()
    }
}
