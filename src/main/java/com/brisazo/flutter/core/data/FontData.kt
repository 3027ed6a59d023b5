/*
 * Holds a font URL and family name; isValid requires both to be non-null and not blank.
 */
package com.brisazo.flutter.core.data

class FontData(val url: String?, val family: String?) {
    fun isValid(): Boolean = !url.isNullOrBlank() && !family.isNullOrBlank()
}
