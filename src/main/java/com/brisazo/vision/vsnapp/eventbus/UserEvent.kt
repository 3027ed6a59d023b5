/*
 * Takes a user id string when it is constructed.
 */
package com.brisazo.vision.vsnapp.eventbus

class UserEvent(userId: String)
