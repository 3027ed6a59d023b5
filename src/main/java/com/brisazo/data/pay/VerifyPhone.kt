/*
 * Carries a phone number together with its verification code as mutable fields.
 */
package com.brisazo.data.pay

data class VerifyPhone(
  var phone: String,
  var verifyCode: String
)
