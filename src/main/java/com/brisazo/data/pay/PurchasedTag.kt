/*
 * Pairs a purchased type code with a combined name-and-total label.
 */
package com.brisazo.data.pay

class PurchasedTag(
        val type: Int,
        val nameAndTotal: String
)
