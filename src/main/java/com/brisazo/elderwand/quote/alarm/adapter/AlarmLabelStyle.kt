/*
 * Enumerates two label presentation variants, a simple one and a complex one.
 */
package com.brisazo.elderwand.quote.alarm.adapter

enum class AlarmLabelStyle {

    SIMPLE,

    COMPLEX
}
