/*
 * Two flow kinds, each holding an integer value: JLR 0, JLC 1.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

enum class FlowType(val value: Int) { JLR(0), JLC(1) }
