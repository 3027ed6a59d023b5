/*
 * Holds a single nullable CHAT flag, so null differs from false.
 */
package com.brisazo.data

class AuthorPermissions(val CHAT: Boolean?)
