/*
 * Any auditStatus except exactly "PASS", null included, counts as sold out.
 */
package com.brisazo.data

class CollectionQZ(
    val auditStatus: String? = "PASS",
    var isInQuanzi: Boolean? = true
) {
    fun isSoldOut(): Boolean = auditStatus != "PASS"
}
