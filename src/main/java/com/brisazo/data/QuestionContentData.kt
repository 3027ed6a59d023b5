/*
 * One key-value answer option with a nullable selected flag starting false.
 */
package com.brisazo.data

class QuestionContentData(
    val key: String? = null,
    val value: String? = null,
    var selected: Boolean? = false
)
