/*
 * A titled question with optional column count, sensor key and options.
 */
package com.brisazo.data

class QuestionData(
    val title: String? = null,
    val spanCount: Int? = null,
    val sensorKey: String? = null,
    val contents: List<QuestionContentData>? = null
)
