package com.brisazo.vision.vsnapp.album.data

/**
 * 保存视频到专辑需要的参数
 */
class AlbumSaveVideoParams (
    // 专辑id
    var albumId: String?,

    // 视频id
    var videoId: Long?,

    // 视频标题
    var videoTitle: String?
)
