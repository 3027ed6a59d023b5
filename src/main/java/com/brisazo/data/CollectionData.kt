/*
 * List entry wrapping a favourite with its id and target type.
 */
package com.brisazo.data

class CollectionData(
    val id: Long? = null,
    val targetType: CollectionType? = null,
    val target: Collection? = null

)
