/*
 * A single follow count, which is zero when none is given.
 */
package com.brisazo.data.follow

class FollowCount(val count: Int = 0)
