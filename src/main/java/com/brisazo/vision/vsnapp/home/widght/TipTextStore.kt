/*
 * Singleton holding the tip list and the current index that every TextRotator shares. setTexts
 * replaces the list but does not reset the index.
 */
package com.brisazo.vision.vsnapp.home.widght

object TipTextStore {
    private var texts: List<String> = ArrayList()
    private var currentIndex = 0

    var index: Int
        get() = currentIndex
        set(value) {
            currentIndex = value
        }

    fun setTexts(tipList: List<String>) {
        texts = tipList
    }

    fun getTexts(): List<String> = texts

    fun getCurrentText(): String {
        if (texts.isEmpty()) {
            return ""
        } else {
            // An index past the end, such as after a shorter list is set, returns an empty string
            // rather than throwing.
            if (currentIndex >= texts.size) {
                return ""
            }
            return texts[currentIndex]
        }
    }
}
