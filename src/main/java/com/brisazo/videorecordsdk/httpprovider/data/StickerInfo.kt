/*
 * Describes one sticker entry: an integer id plus nullable name, icon, type, file name and cover
 * strings.
 */
package com.brisazo.videorecordsdk.httpprovider.data

class StickerInfo {
    var id = 0

    // 贴纸的名称
    var name: String? = null

    // 贴纸图标的名称
    var image: String? = null

    // 贴纸类型
    var stickerType: String? = null

    // 贴纸文件名称
    var stickerFilename: String? = null

    // 贴纸封面
    var cover: String? = null
}
