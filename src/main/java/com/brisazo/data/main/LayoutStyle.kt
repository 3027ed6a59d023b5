/*
 * SerializedName lets Gson map the JSON values card and list to these constants.
 */
package com.brisazo.data.main

import com.google.gson.annotations.SerializedName

enum class LayoutStyle(val value:String) {
    @SerializedName("card")
    CARD("card"),
    @SerializedName("list")
    LIST("list"),
}
