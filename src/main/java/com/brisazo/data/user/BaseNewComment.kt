/*
 * A page of comments whose getters return an empty list and 0 in place of nulls.
 */
package com.brisazo.data.user

class BaseNewComment {

     var list: List<NewComment>? = null
        get() = if (field != null) field else ArrayList()
     var totalCount: Int? = null
        get() = field ?: 0
}
