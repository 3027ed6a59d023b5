/*
 * Topic summary; id and contentCount start at 0, text fields null.
 */
package com.brisazo.data.user

class Topic {
    var id : Int = 0
    var title : String ? = null
    var description : String? = null
    var cover : String ? = null
    var contentCount : Int = 0
}
