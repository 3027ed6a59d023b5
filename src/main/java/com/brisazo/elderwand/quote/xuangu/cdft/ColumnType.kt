/*
 * Enumerates four column kinds, each built with a string key. Since the key is not declared as
 * val, it is only a constructor parameter and cannot be read back.
 */
package com.brisazo.elderwand.quote.xuangu.cdft

enum class ColumnType(key: String) {
    UP_DOWN("upDown"), TODAY_UP_DOWN("todayUpDown"), DATE("date"), WEEK_RATE("weekRate")
}
