/*
 * Holds one navigation entry's title, subtitle, image and jump link, all optional.
 */
package com.brisazo.data

class ActivityNavigation(
    val id: Int? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val image: String? = null,
    val jumpUrl: String? = null
)
