/*
 * Request body pairing a list of exchange items with a module id.
 */
package com.brisazo.data.req

class LiveVideoChangeParam(
    val changeList: List<ExchangeItem>? = null,
    val moduleId: Long,
)
