/*
 * Pairs a label, loaded as the guide image, with an optional payload.
 */
package com.brisazo.vision.vsnapp.support.helper

class GuideItem(val label: String?, val payload: Any? = null)
