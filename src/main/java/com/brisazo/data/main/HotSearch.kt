/*
 * Plain value record for a hot search entry, whose id defaults to 0.
 */
package com.brisazo.data.main

data class HotSearch(val id: Int = 0, val name:String?,
    val identification:String?)
