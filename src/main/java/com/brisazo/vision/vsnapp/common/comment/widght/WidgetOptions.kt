/*
 * Options class built from a single screen flag.
 */
package com.brisazo.vision.vsnapp.common.comment.widght

class WidgetOptions(screen: Boolean)
