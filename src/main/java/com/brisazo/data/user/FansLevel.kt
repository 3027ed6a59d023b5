/*
 * Wraps a single fan level number in an immutable value.
 */
package com.brisazo.data.user

class FansLevel(
    val fansLevel: Int,

)
