package com.brisazo.elderwand.quote.news.fragment

import android.os.Bundle
import com.brisazo.elderwand.httpprovider.data.NewsInfo
import com.brisazo.elderwand.quote.news.adapter.HomeUSHKNewsAdapter
import com.brisazo.elderwand.quote.news.base.BaseHomeNewsAdapter
import com.brisazo.elderwand.quote.news.base.BaseNewsFragment
import com.brisazo.elderwand.quote.support.event.RankIndexHolder
import com.brisazo.elderwand.quote.support.webview.WebViewIntents
import org.greenrobot.eventbus.Subscribe

class HomeUSHKNewsFragment : BaseNewsFragment(), BaseHomeNewsAdapter.NewsItemListener {

    /**
     * 首页美港新闻事件刷新
     */
    @Subscribe
    fun onReloadNews(homeNewsNeedRefreshEvent: RankIndexHolder) {
        // Rank indexes 0, 3 and 4 always reload; 9 and 10 reload only when the data is stale; any
        // other index is ignored.
        when (homeNewsNeedRefreshEvent.rankIndex) {
            0, 4, 3 ->
                presenter.refresh()
            9, 10 -> {
                presenter.refreshIfExpired()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createAdapter(): BaseHomeNewsAdapter? {
        return HomeUSHKNewsAdapter()
    }

    override fun onNewsClick(news: NewsInfo.News) {
        val activity = activity ?: return
        // The first matching category id wins, so 44 takes priority over 43, 41 and 45; with none
        // of these ids the click does nothing.
        when {
            categoryIds.contains(44) -> {
                activity.startActivity(
                    WebViewIntents.hkUsIndexNewsIntent(
                        context, news,
                        "美股要闻"
                    )
                )
            }
            categoryIds.contains(43) -> {
                activity.startActivity(
                    WebViewIntents.hkUsIndexNewsIntent(
                        context, news,
                        "港股要闻"
                    )
                )
            }
            categoryIds.contains(41) -> {
                activity.startActivity(
                    WebViewIntents.hkUsIndexNewsIntent(
                        context, news,
                        "新浪独家"
                    )
                )
            }
            categoryIds.contains(45) -> {
                activity.startActivity(
                    WebViewIntents.hkUsIndexNewsIntent(
                        context, news,
                        "发现频道"
                    )
                )
            }
        }
    }

    companion object {
        fun newInstance(hasLimit: Boolean, newsCategoryId: IntArray): HomeUSHKNewsFragment {
            val fragment = HomeUSHKNewsFragment()
            val args = Bundle()
            args.putBoolean(KEY_HAS_LIMIT, hasLimit)
            // The category ids go under the base fragment's key so the base class can read them.
            args.putIntArray(BaseNewsFragment.getCategoryKey(), newsCategoryId)
            fragment.arguments = args
            return fragment
        }
    }
}
