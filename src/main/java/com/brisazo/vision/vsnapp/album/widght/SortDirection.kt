/*
 * Holds the two sort direction strings, which can be read outside but set only here.
 */
package com.brisazo.vision.vsnapp.album.widght

object SortDirection {
    var upValue = "up"
        private set

    var downValue = "down"
        private set

}
