/*
 * Holds a single Int field, isAuthor, rather than a Boolean.
 */
package com.brisazo.data.follow

class AuthorCheck(
    val isAuthor: Int
) {

}
