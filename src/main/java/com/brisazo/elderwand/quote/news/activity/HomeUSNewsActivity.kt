/*
 * Shows the US counterpart of the HK news screen: the same HomeUSHKNewsFragment is embedded with a
 * different int array, and the us_srl layout only supports pull-to-refresh. Each pull posts
 * RankIndexHolder(3) on the default EventBus and leaves the reload to its subscribers.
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
import kotlinx.android.synthetic.main.activity_home_us_news.*
import org.greenrobot.eventbus.EventBus

class HomeUSNewsActivity : QBaseActivity<QActivityPresenter<*>>() {
    companion object Launcher {
        /**
         * Builds an extra-free explicit Intent; nothing is passed into the screen.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, HomeUSNewsActivity::class.java)
        }
    }

    private fun initRefresh() {
        us_srl.setEnableLoadMore(false)
        us_srl.setOnRefreshListener {
            EventBus.getDefault().post(RankIndexHolder(3))
            // finishRefresh() runs 2500 ms after posting, whether or not any subscriber responded to the
            // event.
            us_srl.postDelayed(Runnable {
                us_srl.finishRefresh()
            }, 2500)
        }
    }

    override fun onCreate(bundle: Bundle?) {
         super.onCreate(bundle)
        // us_srl and the fragment container are looked up from this layout, so setContentView has
        // to run before replaceFragment and initRefresh.
        setContentView(R.layout.activity_home_us_news)
        replaceFragment(HomeUSHKNewsFragment.newInstance(false, intArrayOf(44)), false)
        initRefresh()
    }

}
