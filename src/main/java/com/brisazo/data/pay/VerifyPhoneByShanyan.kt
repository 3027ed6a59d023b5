/*
 * Carries an appId, appKey and token together as one mutable value.
 */
package com.brisazo.data.pay

data class VerifyPhoneByShanyan(
  var appId:String,
  var appKey:String,
  var token:String
)
