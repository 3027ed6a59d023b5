/*
 * Plain value holder for one payment option, whose gradinNum defaults to null.
 */
package com.brisazo.data.pay

class PayMethod(val pic: Int, val name: String, val type: String, val gradinNum: Double? = null)
