/*
 * Notice reference holding an optional id and title, both defaulting null.
 */
package com.brisazo.data

class AuthorNotice(val id: Int? = null, val title: String? = null)
