/*
 * Carries no fields, so instances differ only by identity.
 */
package com.brisazo.vision.vsnapp.eventbus

class EmptyEvent
