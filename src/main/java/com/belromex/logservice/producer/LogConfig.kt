/*
 * Builder-style holder of the producer settings: setters return the object for chaining, and
 * getConfig turns them into one cached LogProducerConfig, with disk persistence only when a
 * storage path is set. Because the config is built once, setters called after the first getConfig
 * no longer reach it; updateCredentials is the one call that also pushes new values into the built
 * config.
 */
package com.belromex.logservice.producer

import com.aliyun.sls.android.producer.LogProducerConfig
import java.io.File

object LogConfig {

    private var endpoint = "https://cn-shanghai.log.aliyuncs.com"
    private var project: String = ""
    private var logStoreName: String = ""
    private var accessKeyId: String = "YOUR_ACCESS_KEY_ID"
    private var secretKeyId: String = "YOUR_ACCESS_KEY_SECRET"
    private var securityToken: String = ""
    private var storagePath: String? = null
    private var config: LogProducerConfig? = null
    private var appInfoValue: String? = ""
    /**
     * Number of entries cached before a forced drain in InsertLogTask; 0 or less turns batching
     * off.
     */
    private var batchSizeValue: Int = 10
    /**
     * In seconds; LogServiceHelper multiplies it by 1000 with a 5000 ms floor, and 0 or less
     * disables the timer.
     */
    private var autoUploadIntervalValue: Int = 30

    val appInfo get() = appInfoValue

    val batchSize get() = batchSizeValue

    val autoUploadInterval get() = autoUploadIntervalValue

    private fun configurePersistence(producerConfig: LogProducerConfig) {
        // A null, empty or blank path leaves the config without persistence.
        if (storagePath.isNullOrBlank()) {
            return
        }
        // 开启日志持久化，先将日志存储在本地，然后异步发送到对应 Project/LogStore
        producerConfig.setPersistent(1);
        val dir: File = File(storagePath.toString())
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The persistence path is a file named log.dat, which the producer creates; only its
        // folder is made here.
        var file: File = File(dir, "log.dat");

        producerConfig.setPersistentFilePath(file.path);
        // 日志缓存强制刷盘开关。 0，关闭；1，开启。
        // 当本开关开启时，采集到的 Log 会立即写入磁盘。
        producerConfig.setPersistentForceFlush(1);
        // 持久化日志最大文件个数。
        // 结合 PersistentMaxFileSize 可以设置最大占用磁盘大小。
        producerConfig.setPersistentMaxFileCount(10);
        // 持久化最大文件大小。 单位：字节。
        // 结合 PersistentMaxFileCount 可以设置最大占用磁盘大小。
        producerConfig.setPersistentMaxFileSize(1024 * 1024 * 10);
        // 磁盘最大日志条数。
        producerConfig.setPersistentMaxLogCount(64 * 1024);
        producerConfig.setDropDelayLog(1);
        /* Do not drop the log if the producer is unauthorized. */
        producerConfig.setDropUnauthorizedLog(0);
    }

    /**
     * Built lazily on the first call and reused afterwards, so every client LogClientHolder
     * rebuilds shares this one config object.
     */
    fun getConfig(): LogProducerConfig? {
        var producerConfig = config
        if (null == producerConfig) {
            producerConfig = LogProducerConfig(endpoint, project, logStoreName, accessKeyId, secretKeyId, securityToken)
            producerConfig.setTopic("android_log_topic")

            configurePersistence(producerConfig)
            config = producerConfig
        }
        return producerConfig
    }

    fun setAppInfo(appInfoJsonData: String): LogConfig {
        appInfoValue = appInfoJsonData
        return this
    }

    fun setStoragePath(path: String?): LogConfig {
        storagePath = path
        return this
    }

    fun setEndpoint(endPoint: String): LogConfig {
        endpoint = endPoint
        return this
    }

    fun setLogStoreName(logStoreName: String): LogConfig {
        this.logStoreName = logStoreName
        return this
    }

    fun setProject(project: String): LogConfig {
        this.project = project
        return this
    }

    fun setBatchSize(size: Int): LogConfig {
        batchSizeValue = size
        return this
    }

    fun updateCredentials(accessKeyId: String, secretKeyId: String, securityToken: String) {
        this.accessKeyId = accessKeyId
        this.secretKeyId = secretKeyId
        this.securityToken = securityToken
        // Also builds the config if none exists yet, then applies the new credentials to that
        // shared config through resetSecurityToken.
        getConfig()?.resetSecurityToken(this.accessKeyId, this.secretKeyId, this.securityToken)
    }
}
