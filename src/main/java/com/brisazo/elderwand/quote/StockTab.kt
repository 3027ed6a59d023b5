/*
 * Immutable pair of an id and a display name, and equality compares both fields.
 */
package com.brisazo.elderwand.quote

data class StockTab(val id: String, val name: String)
