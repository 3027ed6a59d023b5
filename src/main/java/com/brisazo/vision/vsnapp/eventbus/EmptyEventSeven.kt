/*
 * A field-free signal whose meaning lies entirely in its type.
 */
package com.brisazo.vision.vsnapp.eventbus

class EmptyEventSeven
