/*
 * Builds the share page URL from its configured domain, adding a source code and the user's token
 * as the invite id.
 */
package com.belromex.simulated.trading.util

import android.content.Context
import com.brisazo.vision.ktx.util.UrlBuilder
import com.belromex.domain.DomainManager
import com.belromex.simulated.trading.router.UserModule
import com.belromex.simulated.trading.urlconfig.ActivityPage

object ShareLinkBuilder {
    fun buildShareUrl(context: Context, isCustom: Boolean, activityId: Long?): String {
        var sourceCode = getSourceCode(isCustom)
        // Custom shares append the activity id to the source code after a hyphen.
        if (isCustom) sourceCode += "-$activityId"
        val urlBuilder = UrlBuilder(DomainManager.getPageDomain(ActivityPage.SHARE))
        urlBuilder.addParamIfAbsent("entersource", sourceCode)
        // Without a token, the invite id is sent empty.
        urlBuilder.addParamIfAbsent("inviteId", UserModule.resolve().getToken() ?: "")
        // A null build result becomes an empty string.
        return urlBuilder.build() ?: ""
    }

    /**
     * 获取不同来源的code
     */
    fun getSourceCode(isCustom: Boolean): String {
        return if (isCustom) {
            "h5_2ab00_e000_0"
        } else {
            "nl_2ab04_e000_0"
        }
    }
}
