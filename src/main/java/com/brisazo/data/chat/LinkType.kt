/*
 * Lists link target kinds that Gson maps from the lowercase strings in each SerializedName.
 */
package com.brisazo.data.chat

import com.google.gson.annotations.SerializedName

enum class LinkType{
  @SerializedName("pdf")
  PDF,

  @SerializedName("article")
  Article,

  @SerializedName("point")
  Point,

  @SerializedName("video")
  Video,

  @SerializedName("room")
  Room,

  @SerializedName("quanzi")
  Circle,

  @SerializedName("groupchat")
  GroupChat,

  /**
   * Without a SerializedName, Gson matches NONE only by its constant name; unmatched strings
   * deserialize to null.
   */
  NONE
}
