/*
 * Holds one nullable flag, hasVipStrategy, which defaults to null.
 */
package com.brisazo.data

class UserServiceData(
    val hasVipStrategy: Boolean? = null,
)
