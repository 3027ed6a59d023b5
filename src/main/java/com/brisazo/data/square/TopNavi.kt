/*
 * Navigation entry with title, subtitle, cover, link and a scrolling list of SquareTopSwitch
 * records.
 */
package com.brisazo.data.square

data class TopNavi(
    val id: Int,
    val title: String,
    val subTitle: String,
    val cover: String,
    val link: String,
    val scrollList: List<SquareTopSwitch>
)
