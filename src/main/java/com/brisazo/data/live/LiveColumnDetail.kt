/*
 * Holds a live column's details. Unlike LiveColumn, its strings are non-null and no field has a
 * default.
 */
package com.brisazo.data.live

class LiveColumnDetail(
    var id: Int?,
    var roomId: Int?,
    var cover: String,
    var title: String,
    var banner: String,
    var description: String,
    var showTime: String

) {

}
