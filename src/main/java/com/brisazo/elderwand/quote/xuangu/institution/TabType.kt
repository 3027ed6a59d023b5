/*
 * The tabs of the institution stock screen, each with an id for fragment arguments, a label and
 * the months value sent to the report request.
 */
package com.brisazo.elderwand.quote.xuangu.institution

enum class TabType(val tabId: String, val label: String, val months: Int) {
    ONE_WEEK("tabIdWeek", "最近一周", 0),
    ONE_MONTH("tabIdMonth", "最近一个月", 1),
    SIX_MONTH("tabIdSixMonth", "最近六个月", 6);

    companion object {
        fun fromTabId(tabId: String?): TabType? {
            // A null or unmatched id gives null.
            tabId ?: return null
            return values().find { it.tabId == tabId }
        }

        fun fromMonths(months: Int): TabType? {
            return values().find { it.months == months }
        }
    }
}
