/*
 * Hosts a news list screen that embeds a HomeUSHKNewsFragment inside the hk_srl refresh layout,
 * with load-more switched off. onCreate sets the layout, then swaps in the fragment, then wires
 * refreshing. A pull on hk_srl posts RankIndexHolder(4) on the default EventBus, so any reload is
 * left to whatever subscribers listen for that event.
 */
package com.brisazo.elderwand.quote.news.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.news.fragment.HomeUSHKNewsFragment
import com.brisazo.elderwand.quote.support.event.RankIndexHolder
import kotlinx.android.synthetic.main.activity_home_hk_news.*
import org.greenrobot.eventbus.EventBus

class HomeHKNewsActivity : QBaseActivity<QActivityPresenter<*>>() {
    /**
     * Builds an explicit Intent with no extras, so the screen reads nothing from its caller.
     */
    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, HomeHKNewsActivity::class.java)
        }
    }

    private fun initRefresh() {
        hk_srl.setEnableLoadMore(false)
        hk_srl.setOnRefreshListener {
            EventBus.getDefault().post(RankIndexHolder(4))
            // finishRefresh() runs 2500 ms after the event is posted, whether or not any subscriber handled
            // it.
            hk_srl.postDelayed(Runnable {
                hk_srl.finishRefresh()
            }, 2500)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // hk_srl and the fragment's container come from this layout, so it must be set before
        // replaceFragment and initRefresh run.
        setContentView(R.layout.activity_home_hk_news)
        replaceFragment(HomeUSHKNewsFragment.newInstance(false, intArrayOf(
            43)), false)
        initRefresh()
    }

}
