/*
 * Holds a list of circle posts together with the related circle info.
 */
package com.brisazo.data.circle

class CircleDynamicList {
    var list: List<CircleDynamic>? = null
    var quanziInfo: CircleInfo? = null
}
