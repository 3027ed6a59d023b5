/*
 * Carries one Int index, with no bounds check at construction.
 */
package com.brisazo.vision.vsnapp.eventbus

class IndexEvent(val index: Int)
