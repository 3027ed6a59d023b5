package com.brisazo.flutter.patch

/**
 * Flutter更新文件信息类
 * @param patchVersion   更新版本号，用于比较更新
 * @param appVersion     兼容的app版本
 * @param downloadUrl    补丁下载地址
 */
class PatchInfo(patchVersion: String, appVersion: String, downloadUrl: String) {
    // 更新版本号，用于比较更新
    val patchVersion = patchVersion

    // 兼容的app版本
    val appVersion = appVersion

    // 补丁下载地址
    val downloadUrl = downloadUrl
}
