/*
 * Gives back no theme and no columns, and setColumns keeps nothing. clearHomePageCache only passes
 * "home_page_data" to clearPref.
 */
package com.brisazo.vision.vsnapp.utils

import com.brisazo.data.main.MainColumn
import com.brisazo.data.main.MainTheme
import com.brisazo.vision.ktx.clearPref
import com.brisazo.vision.vsnapp.VisionApplication

object HomePageCache {


    fun getTheme(): MainTheme? = null

    fun getColumns() :List<MainColumn> = emptyList()

    fun setColumns(columns: List<MainColumn>?) {
    }

    fun clearHomePageCache(){
        VisionApplication.getInstance().clearPref("home_page_data")
    }
}
