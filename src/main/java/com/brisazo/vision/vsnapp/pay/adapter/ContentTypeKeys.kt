/*
 * Declares string keys that name content kinds; only this file can reassign normalType.
 */
package com.brisazo.vision.vsnapp.pay.adapter

var normalType = "type_normal"
    private set
val circleType = "type_circle"
val payLiveType = "type_pay_live"
val columnType = "type_column"
