/*
 * Holds a chest's id, level, image, status and countdown, all mutable.
 */
package com.brisazo.data.live

data class ChestStatus(var id:Int,var level:Int,var image:String?,var status:String?,var countdown:Int)
