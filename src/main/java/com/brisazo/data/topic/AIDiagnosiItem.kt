/*
 * Holds a show flag, button text, a jump URL and a login flag, all nullable and mutable.
 */
package com.brisazo.data.topic

class AIDiagnosiItem(
    var isShow: Boolean?,
    var buttonText: String?,
    var jumpUrl: String?,
    var needLogin: Boolean?,
)
