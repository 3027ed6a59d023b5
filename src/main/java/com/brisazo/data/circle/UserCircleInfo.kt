/*
 * Holds three non-null CircleInfo lists: joined, created and recommended circles.
 */
package com.brisazo.data.circle

class UserCircleInfo(val myJoin: List<CircleInfo>, val myCreation: List<CircleInfo>,  val recommends: List<CircleInfo>){
}
