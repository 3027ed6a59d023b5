/*
 * Holds a live notice's text, jump link and room id, plus an anchor image.
 */
package com.brisazo.data.live

class LiveNoticeData(
    var text: String? = null, var jumpText: String? = null,
    var jumpUrl: String? = null, var roomId: String? = null
) {
    var _anchorImage: String? = null
}
