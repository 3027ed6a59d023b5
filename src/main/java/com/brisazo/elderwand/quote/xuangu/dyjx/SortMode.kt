/*
 * Two sort mode constants with no data attached.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

enum class SortMode { UP_DOWN, DATE }
