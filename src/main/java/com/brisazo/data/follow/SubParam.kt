/*
 * Carries one nullable Boolean flag with no default value.
 */
package com.brisazo.data.follow

data class SubParam(
    val flag: Boolean?

)
