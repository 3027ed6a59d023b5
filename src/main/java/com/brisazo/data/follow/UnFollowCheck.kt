/*
 * Wraps a single non-null Boolean, allowUnFollow.
 */
package com.brisazo.data.follow

class UnFollowCheck(
    val allowUnFollow: Boolean
) {

}
