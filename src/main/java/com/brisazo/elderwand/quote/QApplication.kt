/*
 * Reacts to app-wide login and follow broadcasts. Login starts watchlist and chart-config fetches.
 * Logout clears the watchlist and re-applies the current chart config. Follow changes are
 * re-posted on EventBus as OptionalChangedEvent.
 */
package com.brisazo.elderwand.quote

import com.brisazo.elderwand.quote.detail.setting.ChartConfigManager
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.OptionalChangedEvent
import com.brisazo.router.annotation.ApplicationInit
import com.brisazo.router.annotation.Broadcast
import com.brisazo.router.annotation.Receiver
import org.greenrobot.eventbus.EventBus

@ApplicationInit
@Broadcast
open class QApplication {

  @Receiver
  fun onLoginChanged(isLogin: Boolean) {
    if (isLogin) {
      StockWatchlist.fetchIfIdle(true)
      ChartConfigManager.fetchRemoteConfig(true)
      return
    }
    StockWatchlist.reset()
    ChartConfigManager.applyChartConfig(ChartConfigManager.getConfig())
  }

  @Receiver
  fun onFollowChanged(data: Map<String, Any>) {
    // If either key is missing or holds the wrong type, the event is dropped without posting
    // anything.
    val userId = data["userId"] as? String ?: return
    val followed = data["followed"] as? Boolean ?: return
    EventBus.getDefault().post(OptionalChangedEvent(userId, followed))
  }
}
