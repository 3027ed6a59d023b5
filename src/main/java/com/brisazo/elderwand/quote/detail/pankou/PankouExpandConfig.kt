/*
 * Keeps one shared expanded flag in a companion object, so every fragment instance reads the same
 * expand state.
 */
package com.brisazo.elderwand.quote.detail.pankou

class PankouExpandConfig {
    companion object ExpandConfigAccessor {
        private var expanded = false

        fun isExpanded() : Boolean{
            return expanded
        }

        fun setExpanded(update: Boolean){
            expanded = update
        }
    }

}
