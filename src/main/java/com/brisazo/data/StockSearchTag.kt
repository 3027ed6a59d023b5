/*
 * Bundles an optional stock tag with the sectorHYTag and sectorGNTag tags, each null by default.
 */
package com.brisazo.data

import com.brisazo.data.user.Tag

class StockSearchTag(
    val stockTag: Tag? = null,
    val sectorHYTag: Tag? = null,
    val sectorGNTag: Tag? = null
)
