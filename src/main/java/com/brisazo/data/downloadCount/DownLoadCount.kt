/*
 * Holds an app download count as text, readable outside but never set there.
 */
package com.brisazo.data.downloadCount

/**
 * app下载量统计接口
 */
class DownLoadCount {
    var downloadTimes: String? = null
        private set
}
