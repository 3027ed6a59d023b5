/*
 * Reports the checked state of the item at an index.
 */
package com.brisazo.vision.vsnapp.eventbus

class IndexCheckedEvent(val index: Int, val checked: Boolean)
