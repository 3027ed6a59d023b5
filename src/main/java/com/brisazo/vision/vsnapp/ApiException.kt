/*
 * An exception that carries a numeric error code, which defaults to -1000 when the caller gives
 * none.
 */
package com.brisazo.vision.vsnapp

class ApiException : Exception {
  private val code: Int

  constructor(message: String, code: Int = -1000) : super(message) {
    this.code = code
  }

  fun getCode(): Int {
    return code
  }
}
