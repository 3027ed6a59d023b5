/*
 * Items carrying an author id and a writable followed flag.
 */
package com.brisazo.data

interface IAuthorItem {
    var authorFollowed: Boolean
    val authorId: String?
}
