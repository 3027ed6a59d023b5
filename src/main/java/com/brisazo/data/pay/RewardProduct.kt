/*
 * Holds one reward product, where only id is required and price is kept as text.
 */
package com.brisazo.data.pay

class RewardProduct(
    val id: Int,
    val price: String?,
    val name: String?,
    val cover: String?
)
