/*
 * Keyword search entry: keyword and jumpUrl can be changed, but channelCode cannot.
 */
package com.brisazo.data.main

data class KeywordSearch(var keyword:String?, var jumpUrl:String?,
    val channelCode:String?)
