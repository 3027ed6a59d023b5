/*
 * A follow category whose id and nullable name are both mutable.
 */
package com.brisazo.data.follow

class FollowCategory(
    var id: Int,
    var name: String?
) {
}
