/*
 * Top-level factory for a new StockCloudMainFragment, which Java callers reach as
 * StockCloudFragments.createFragment().
 */
@file:JvmName("StockCloudFragments")

package com.brisazo.elderwand.quote.quote.choicelist.stockcloud

fun createFragment():StockCloudMainFragment{
    return StockCloudMainFragment()
}
