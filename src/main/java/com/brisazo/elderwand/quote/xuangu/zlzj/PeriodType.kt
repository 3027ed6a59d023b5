/*
 * Four period choices, each holding the integer given as its days value.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

enum class PeriodType(val days: Int) { DAY1(0), DAY5(1), DAY20(3), DAY60(4) }
