/*
 * Holds the nullable title, text, image URL, id and type of a share.
 */
package com.brisazo.data.share

class ShareCommonData(
        var title: String?,
        var content: String?,
        var imageUrl: String?,
        var id: String?,
        var shareType: ShareType?
)
