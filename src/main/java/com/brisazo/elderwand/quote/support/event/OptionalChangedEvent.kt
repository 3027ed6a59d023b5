/*
 * EventBus payload telling listeners a user's followed state changed.
 */
package com.brisazo.elderwand.quote.support.event

class OptionalChangedEvent(val userId: String, val followed: Boolean)
