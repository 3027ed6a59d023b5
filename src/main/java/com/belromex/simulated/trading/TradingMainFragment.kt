/*
 * Shows one of two contents in the fragment container, chosen by the contest account. loadAccount
 * shows progress, then fetches game info in the view's lifecycle scope. On success it shows the
 * fund page or an inflated open-account layout; otherwise it shows an error state whose click
 * retries. The fragment is registered with EventBus while its view exists, and opening or
 * resetting an account reloads the same way.
 */
package com.belromex.simulated.trading

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.domain.DomainManager
import com.belromex.simulated.trading.api.TradeApiProvider
import com.belromex.simulated.trading.coroutine.createExceptionHandler
import com.belromex.simulated.trading.coroutine.withApi
import com.belromex.simulated.trading.databinding.FragmentOpenAccountBinding
import com.belromex.simulated.trading.databinding.FragmentTradingMainBinding
import com.belromex.simulated.trading.event.OpenAccountEvent
import com.belromex.simulated.trading.event.ResetAccountSuccessEvent
import com.belromex.simulated.trading.fund.FundFragment
import com.belromex.simulated.trading.router.AppNavigationModule
import com.belromex.simulated.trading.urlconfig.ActivityPage
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The simulated trading tab of the quote page: asks for the contest account, then shows the
 * fund page of a joined account, or the invitation to open one.
 */
class TradingMainFragment : BaseTradeFragment<LazyFragmentPresenter<*>>() {

    private var binding: FragmentTradingMainBinding? = null

    override fun getLayoutId(): Int = R.layout.fragment_trading_main

    override fun getPageTitle(): String = "模拟交易首页"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTradingMainBinding.bind(view).apply {
            progressContent.setProgressItemClickListener { loadAccount() }
        }
        // The check keeps a second onViewCreated from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadAccount()
    }

    override fun onDestroyView() {
        // Unregistering with the view keeps events from reloading into a fragment whose binding is
        // gone.
        EventBus.getDefault().unregister(this)
        binding = null
        super.onDestroyView()
    }

    private fun loadAccount() {
        binding?.progressContent?.showProgress()
        // The request is cancelled when the view is destroyed; the binding is read again after the
        // call because it may be null by then.
        viewLifecycleOwner.lifecycleScope.launch(createExceptionHandler()) {
            val result = withApi { TradeApiProvider.tradingApi.getGameInfo() }
            val view = binding ?: return@launch
            // A null result and an unsuccessful one both show the error; an isJoined of null or
            // false counts as not joined.
            if (result == null || !result.isSuccess) {
                view.progressContent.showError()
                return@launch
            }
            view.progressContent.showContent()
            if (result.data?.isJoined == true) showFund() else showOpenAccount()
        }
    }

    private fun showFund() {
        // A reload while funds are already shown keeps the existing fund fragment.
        if (childFragmentManager.findFragmentById(R.id.fragment_container) is FundFragment) {
            return
        }
        // The open-account layout is a plain child view, not a fragment, so it must be cleared
        // before the fund fragment goes in.
        binding?.fragmentContainer?.removeAllViews()
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, FundFragment.newInstance())
            .commitAllowingStateLoss()
    }

    private fun showOpenAccount() {
        val container = binding?.fragmentContainer ?: return
        // Any fragment in the container is removed first so its view does not remain under the
        // inflated layout.
        childFragmentManager.findFragmentById(R.id.fragment_container)?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        container.removeAllViews()
        val openAccount = FragmentOpenAccountBinding.bind(layoutInflater.inflate(R.layout.fragment_open_account, container, false))
        container.addView(openAccount.root)
        openAccount.btnOpenAccount.setOnClickListener {
            AppNavigationModule.resolve().openSchemeUrl(requireActivity(), DomainManager.getPageDomain(ActivityPage.OPEN_ACCOUNT))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenAccount(event: OpenAccountEvent) {
        loadAccount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetAccountSuccess(event: ResetAccountSuccessEvent) {
        loadAccount()
    }
}
