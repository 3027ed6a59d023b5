/*
 * Describes a product selection by id, with a nullable type, a selected flag and nullable payload
 * text.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.pay.ProductType

class ProductOrderEvent(
    val productId: Int,
    val productType: ProductType?,
    val selected: Boolean,
    val payload: String?,
)
