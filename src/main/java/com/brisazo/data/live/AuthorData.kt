/*
 * Mutable author profile, with numbers defaulting to 0 and text to null.
 */
package com.brisazo.data.live

class AuthorData {
    var id: Int = 0
    var userId: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var brief: String? = null
    var gender: Int = 0
    var vipLevel: Int = 0
}
