/*
 * Wraps a list of messages; an unset list reads as a new empty list.
 */
package com.brisazo.data.user

import java.util.ArrayList

class MessagesList {
    var list: ArrayList<MessageData>? = null
        get() = field ?: ArrayList()
}
