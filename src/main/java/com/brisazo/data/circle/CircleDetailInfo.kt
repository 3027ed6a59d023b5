/*
 * Groups a circle's info, three member lists and welfare info, all null until assigned.
 */
package com.brisazo.data.circle

class CircleDetailInfo {
    var quanziInfo: CircleInfo? = null

    var announcement: List<CircleMember>? = null

    var followedMembers: List<CircleMember>? = null

    var latestMembers: List<CircleMember>? = null

    var welfareInfo: WelfareInfo? = null
}
