/*
 * Holds the nullable media details attached to a chat message.
 */
package com.brisazo.data.chat

class ChatContent(
    val image:String? = null,
    val duration:Int? = null,
    val url:String? = null,
    val height:String?=null,
    val width:String? = null,
    val size:Long? = null
)
