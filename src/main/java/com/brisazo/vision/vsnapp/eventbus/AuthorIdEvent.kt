/*
 * Carries one author id string, which stays reassignable after construction because it is a var.
 */
package com.brisazo.vision.vsnapp.eventbus

class AuthorIdEvent(var authorId: String)
