/*
 * Carries a PageType, which at present can only be HOME.
 */
package com.brisazo.vision.vsnapp.eventbus

class TypeEvent(val type: PageType)
