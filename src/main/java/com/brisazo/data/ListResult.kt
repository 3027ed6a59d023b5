/*
 * Holds a nullable list whose setter is private, so other code can only read it.
 */
package com.brisazo.data

class ListResult<T> {
    var list: List<T>? = null
        private set
}
