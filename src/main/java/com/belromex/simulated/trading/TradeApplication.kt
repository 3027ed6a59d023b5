package com.belromex.simulated.trading

import android.content.Context
import com.belromex.domain.DomainManager
import com.belromex.simulated.trading.data.OpenSimulateAccount
import com.belromex.simulated.trading.event.OpenAccountEvent
import com.belromex.simulated.trading.urlconfig.ActivityUrlProvider
import com.belromex.simulated.trading.urlconfig.SimulateUrlProvider
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * The simulated trading module's start: the router runs [init] when the app starts and hands on
 * login changes and the events of the contest web pages.
 */
open class TradeApplication {

    /**
     * Registers the module's server and page addresses; true, so the router runs it once.
     */
    open fun init(context: Context, env: String): Boolean {
        DomainManager.initDomains(ActivityUrlProvider(), SimulateUrlProvider())
        return true
    }

    /**
     * The trading pages ask the server for the account each time they are shown, so a login
     * change needs nothing here.
     */
    open fun onLoginStateChanged(login: Boolean) {
    }

    /**
     * The contest page reports an opened account as its JSON; the trading tab then shows it.
     */
    open fun onSimulateTradeEvent(data: String?) {
        val account = data?.let { runCatching { Gson().fromJson(it, OpenSimulateAccount::class.java) }.getOrNull() } ?: return
        EventBus.getDefault().post(OpenAccountEvent(account))
    }
}
