/*
 * Builds an explicit Intent to start StockCloudActivity from the given activity, which Java
 * callers reach as StockCloudIntents.createIntent.
 */
@file:JvmName("StockCloudIntents")

package com.brisazo.elderwand.quote.quote.choicelist.stockcloud

import android.app.Activity
import android.content.Intent

fun createIntent(activity:Activity): Intent {
    return Intent(activity,StockCloudActivity::class.java)
}
