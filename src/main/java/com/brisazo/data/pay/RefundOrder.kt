/*
 * Holds one refund record whose fields all default to null, and formats its refund time for
 * display.
 */
package com.brisazo.data.pay

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class RefundOrder(
    val id: Int? = null,
    val userId: String? = null,
    val username: String? = null,
    val creator: String? = null,
    val createdTime: String? = null,
    val channel: Int? = null,
    val amount: Double? = null,
    val coin: Double? = null,
    val refundNo: String? = null,
    val refundTime: String? = null,
    val type: Int? = null,
    val status: Int? = null,


    )  {
  /**
   * A null or blank refundTime gives "--", and a value Joda cannot parse comes back as written;
   * otherwise the time is moved to Asia/Shanghai and shown as yyyy-MM-dd HH:mm.
   */
  val showRefundTime: String
    get() = refundTime?.run {
      takeIf { it.isNotBlank() }?.run {
        runCatching {
          DateTime.parse(this).withZone(DateTimeZone.forID("Asia/Shanghai"))
            .toString("yyyy-MM-dd HH:mm")
        }.getOrElse { this }
      } ?: "--"
    } ?: "--"
}
