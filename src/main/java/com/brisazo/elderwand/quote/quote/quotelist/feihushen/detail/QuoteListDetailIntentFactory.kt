/*
 * Builds the Intent that opens FhsQuoteListDetailActivity with the Industry as an extra under
 * "key_industry", the same key the detail fragment's arguments use.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail

import android.app.Activity
import android.content.Intent
import com.lorneza.data.Industry

object QuoteListDetailIntentFactory {

    @JvmStatic
    fun createIntent(industry: Industry, activity: Activity): Intent {
        val intent = Intent(activity, FhsQuoteListDetailActivity::class.java)
        intent.putExtra("key_industry", industry)
        return intent
    }

}
