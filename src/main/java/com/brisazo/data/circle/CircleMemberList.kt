/*
 * Wraps a nullable list of circle members, left null until assigned.
 */
package com.brisazo.data.circle

class CircleMemberList {
    var list: List<CircleMember>? = null
}
