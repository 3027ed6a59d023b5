/*
 * Carries no fields, so instances compare by identity.
 */
package com.brisazo.vision.vsnapp.eventbus

class PlainEvent
