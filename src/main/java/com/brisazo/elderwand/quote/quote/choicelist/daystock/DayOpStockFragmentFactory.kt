/*
 * Creates a new DayOpStockFragment on each call, callable statically from Java.
 */
package com.brisazo.elderwand.quote.quote.choicelist.daystock

object DayOpStockFragmentFactory {
    @JvmStatic
    fun createFragment(): DayOpStockFragment = DayOpStockFragment()
}
