/*
 * Describes one background music track: id, name, url, file name, singer, duration both raw and
 * formatted, and a local download state that starts as UnExist.
 */
package com.brisazo.videorecordsdk.httpprovider.data

class BgmInfo {

    // 音频id
    var id = 0

    // 音频名称
    var name: String? = null

    // 音乐url
    var url: String? = null

    // 音频时长
    var duration: Long = 0

    // 音频时长格式化
    var formatDuration: String? = null

    // 音乐文件名
    var bgmFilename: String? = null

    // 音频对应歌手名称
    var singerName: String? = null

    // 本地状态：未下载、已下载、正在下载
    var state = BgmLocalState.UnExist
}
