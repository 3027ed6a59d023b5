/*
 * Immutable record of one fan club entry, where the numeric fields default to 0 and the text
 * fields default to null.
 */
package com.brisazo.data.user

class MyFansClubData(
    val authorUid: String? = null,
    val authorUidNickname: String? = null,
    val fansPoint : Int? = 0,
    val fansClubName: String? = null,
    val authorHead: String? = null,
    val level:Int? = 0,
    val vipType: Int? = 0
)
