/*
 * Mutable record of a program's descriptive and display fields, with colors and timestamps kept as
 * strings and hosts as a string list; every property is nullable and starts null.
 */
package com.brisazo.data.program

class ProgramInfo {
    var author: String? = null
    var bgColor: String? = null
    var cover: String? = null
    var createdAt: String? = null
    var description: String?=null
    var featureTitle: String? = null
    var highlightsTitle: String?=null
    var host: List<String>?=null
    var hostCover: String? = null
    var hostNickname: String?=null
    /**
     * Unlike in HostsInfo and ProgramIntroduce, id and the isFollowed and onOff flags stay null
     * until set rather than defaulting to 0 or false.
     */
    var id: Int? = null
    var isFollowed: Boolean?=null
    var latestFeatureType: String? = null
    var moduleTitleColor: String? = null
    var onOff: Boolean?=null
    var separatorColor: String? = null
    var specialFeatureTitle: String? = null
    var specialHighlightsTitle: String?=null
    var subtitle: String?=null
    var title: String?=null
    var updateTo: String? = null
    var updatedAt: String?=null
    var videoFramePic: String? = null
    var videoTitleColor: String?=null
}
