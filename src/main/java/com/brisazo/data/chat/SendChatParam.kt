package com.brisazo.data.chat

/**
 * Outgoing chat message; requestId lets the caller match a response to its send.
 */
class SendChatParam(
    val to: String,
    val content: Content,
    val requestId: Int
) {

  companion object {
    /**
     * param for sending text message
     * @param to the id of receiver
     * @param text text
     * @param requestId
     */
    fun buildTextParam(to: String, text: String, requestId: Int): SendChatParam {
      // Text messages set only text, leaving type and every other content field null.
      return SendChatParam(
          to = to,
          content = Content(text = text),
          requestId = requestId
      )
    }

    /**
     * param for sending image message
     * @param to the id of receiver
     * @param image image url
     * @param imageWidth
     * @param imageHeight
     * @param requestId
     */
    fun buildImageParam(to: String, image: String, imageWidth: Int, imageHeight: Int, requestId: Int): SendChatParam {
      // Image messages set no type; the receiver tells them apart by image and imageOps being
      // present.
      return SendChatParam(
          to = to,
          content = Content(image = image, imageOps = ImageOps(imageWidth = imageWidth, imageHeight = imageHeight)),
          requestId = requestId
      )
    }

    /**
     * param for sending audio message
     * @param to the id of receiver
     * @param audioUrl the url of the audio
     * @param duration duration of the recorded audio
     * @param requestId the id for compare with response
     */
    fun buildAudioParam(to: String, audioUrl: String, duration: Int, requestId: Int): SendChatParam {
      // Audio and video are the only builders that set an explicit type string.
      return SendChatParam(
          to = to,
          content = Content(type = "audio", url = audioUrl, duration = duration),
          requestId = requestId
      )
    }

    /**
     * param for sending video message
     * @param to the id of receiver
     * @param videoId
     * @param requestId the id for compare with the response
     */
    fun buildVideoParam(to: String, videoId: String, requestId: Int): SendChatParam {
      return SendChatParam(
          to = to,
          content = Content(type = "video", videoId = videoId),
          requestId = requestId
      )
    }

  }

  /**
   * Every field is optional so each builder fills in only what its message kind needs.
   */
  class Content(
      val type: String? = null,
      val text: String? = null,
      val image: String? = null,
      val imageOps: ImageOps? = null,
      val url: String? = null,
      val duration: Int? = null,
      val videoId: String? = null
  )

}
