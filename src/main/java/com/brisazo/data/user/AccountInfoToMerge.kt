/*
 * Holds two optional texts, both null by default, for an account merge.
 */
package com.brisazo.data.user

class AccountInfoToMerge(
    val mergeText: String? = null,
    val accountInfoText: String? = null
)
