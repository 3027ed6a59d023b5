/*
 * Response holding the favourites list; the list itself may be null.
 */
package com.brisazo.data

class CollectionResult(
    val list: List<CollectionData>? = null

)
