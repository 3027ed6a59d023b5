/*
 * Keeps a list of keyword entries and, when a searched keyword exactly matches one, reports that
 * entry's channel code and opens the page its jump URL resolves to. jumpToKeyword returns false
 * for a blank keyword, an empty or unset list, no match, or a URL the router cannot parse, and
 * returns true only after intents are launched.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.content.Context
import android.content.Intent
import com.brisazo.data.main.KeywordSearch
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager

/**
 * 关键词匹配跳转帮助类
 */
object KeywordJumpHelper {

    /**
     * Null until setKeywordList is called; the caller's list is stored by reference, so
     * clearKeywordList empties that same list.
     */
    private var keywordSearchList: MutableList<KeywordSearch>? = null

    fun setKeywordList(list: MutableList<com.brisazo.data.main.KeywordSearch>?) {
        this.keywordSearchList = list
    }

    fun clearKeywordList() {
        keywordSearchList?.clear()
    }

    /**
     * 关键词搜索点击后上报
     */
    private fun updateChannelId(keywordSearch: com.brisazo.data.main.KeywordSearch) {
        // A null or blank channel code skips the report; otherwise the request is retried up to 3
        // times and its result goes to KeywordSearchCallback.
        val channelCode = keywordSearch.channelCode
        if (!channelCode.isNullOrBlank()) {
            HttpApiFactory
                .relationApi
                .updateUserChannel2(searchKeywordChannelCode = channelCode)
                .retry(3L)
                .subscribe(KeywordSearchCallback())
        }
    }

    fun jumpToKeyword(ctx: Context, keyword: String?): Boolean {
        if (keyword.isNullOrBlank()) {
            return false
        }

        if (keywordSearchList.isNullOrEmpty()) {
            return false
        }

        // Matching is plain case-sensitive equality, and when several entries share a keyword only
        // the first one is used.
        val filterList = keywordSearchList?.filter {
            it.keyword == keyword
        }

        if (filterList.isNullOrEmpty()) {
            return false
        }
        filterList.get(0).apply {
            updateChannelId(this)
            val message = BrisazoUrlRouter.getJumpMessage(this.jumpUrl)
            message?.let {
                // An unknown page type starts an update check, but the jump is still launched
                // afterwards.
                if (it?.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                val i = Intent()
                i.putExtra("JumpMessage", it)
                NotificationCenter.LaunchDispatcher.launchIntents(
                    ctx,
                    VisionNavigator.IntentLauncher.buildIntents(ctx, i)
                )
                return true

            } ?: return false
        }
        return false
    }

}
