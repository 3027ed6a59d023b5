/*
 * Pairs a tab name with its WelfareType; both may be null.
 */
package com.brisazo.data.circle

class WelfareTabData(
  val name: String? = null,
  val type: WelfareType? = null,
)
