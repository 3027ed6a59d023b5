/*
 * Wraps a single nullable data string as one parameter object.
 */
package com.brisazo.data.pay

class AliConsumeParams(val data: String?)
